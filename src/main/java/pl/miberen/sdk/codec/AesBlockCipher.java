package pl.miberen.sdk.codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesBlockCipher {

    public static byte[] encryptType2String(byte[] payload, int idCounter, String password) {
        byte[] key = keyFromString16(password);
        return encryptSuffix(payload, 2, idCounter, key);
    }

    public static byte[] encryptType3String(byte[] payload, int idCounter, String password) {
        byte[] key = keyFromString16(password);
        return encryptSuffix(payload, 3, idCounter, key);
    }

    public static byte[] encryptType2Bytes(byte[] payload, int idCounter, byte[] keyBytes) {
        return encryptSuffix(payload, 2, idCounter, keyBytes);
    }

    /**
     * Encrypts only the last (len - prefixLen) bytes; the first prefixLen are left intact.
     */
    public static byte[] encryptSuffix(byte[] payload, int prefixLen, int idCounter, byte[] key) {
        byte[] result = new byte[payload.length];
        byte[] suffix = Arrays.copyOfRange(payload, prefixLen, payload.length);
        byte[] encrypted = encryptCounter(suffix, idCounter, key);
        System.arraycopy(payload, 0, result, 0, prefixLen);
        System.arraycopy(encrypted, 0, result, prefixLen, encrypted.length);
        return result;
    }

    public static byte[] encryptCounterString(byte[] payload, int idCounter, String password) {
        byte[] key;
        key = keyFromString16(password);
        return encryptCounter(payload, idCounter, key);
    }

    /**
     * Builds a 16-byte counter block by repeating {@code idCounter} as a 4-byte big-endian
     * int four times.
     *
     * @param idCounter message counter
     * @return 16-byte counter block ready for AES encryption
     */
    private static byte[] buildCounterBlock(int idCounter) {
        ByteBuffer counterBuffer = ByteBuffer.allocate(16);
        for (int i = 0; i < 4; i++) {
            counterBuffer.putInt(idCounter);
        }
        return counterBuffer.array();
    }

    /**
     * Encrypts one payload block with AES-ECB: the 16-byte counter block is AES-encrypted and
     * XOR'd with the (up to 16-byte) payload block. No padding is added.
     */
    private static byte[] encryptBlock(byte[] block, int idCounter, byte[] key) {
        byte[] counterBlock = buildCounterBlock(idCounter);
        byte[] encryptedCounterBlock = aesEncryptBlock(counterBlock, key);
        return xorBytes(block, encryptedCounterBlock);
    }

    public static byte[] encryptCounter(byte[] payload, int idCounter, byte[] key) {
        if (payload.length <= 16) {
            return encryptBlock(payload, idCounter, key);
        }
        // multi-block mode: each 16-byte part is encrypted with the next counter value
        byte[] result = new byte[payload.length];
        for (int i = 0; i < payload.length; i += 16) {
            // the last part may be shorter than 16 bytes
            int blockSize = Math.min(16, payload.length - i);
            byte[] block = Arrays.copyOfRange(payload, i, i + blockSize);
            block = encryptBlock(block, idCounter++, key);
            System.arraycopy(block, 0, result, i, block.length);
        }
        return result;
    }

    /**
     * XORs two byte arrays element-by-element.
     *
     * @param left  left operand
     * @param right right operand
     * @return XOR result of length left.length
     */
    private static byte[] xorBytes(byte[] left, byte[] right) {
        byte[] result = new byte[left.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (right[i] ^ left[i]);
        }
        return result;
    }

    /**
     * Performs raw AES-ECB encryption on a single 16-byte block without padding.
     *
     * @param block    16-byte input block
     * @param aesKey   AES key
     * @return 16-byte AES-encrypted output
     */
    private static byte[] aesEncryptBlock(byte[] block, byte[] aesKey) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(block);
        } catch (IllegalBlockSizeException | BadPaddingException | InvalidKeyException | NoSuchPaddingException | NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Derives a 16-byte AES key from a password string.
     * If the input is shorter than 16 bytes, the rest of the key is filled with zeros.
     * If the input is longer than 16 bytes, only the first 16 bytes are used.
     *
     * @param inputString password string (UTF-8 encoded)
     * @return 16-byte AES key
     */
    public static byte[] keyFromString16(String inputString) {
        byte[] inputBytes = inputString.getBytes(Charset.forName("UTF-8"));
        byte[] key = new byte[16];
        int length = inputBytes.length;

        for (int i = 0; i < key.length; i++) {
            key[i] = i < length ? inputBytes[i % length] : 0;
        }

        return key;
    }

    public static int payloadBlockCount(byte[] payload) {
        // payload block length is a length of the whole protocol message minus 2 bytes
        return blockCount(payload.length - 2);
    }

    public static int blockCount(int payloadLength) {
        return (payloadLength / 16) + (payloadLength % 16 > 0 ? 1 : 0);
    }
}
