/*
 * Checks AesBlockCipher.encryptType2String against a key stream built here with the JDK cipher:
 * the first two frame bytes pass through unchanged and the rest are XORed with the AES blocks for
 * counter 7, then counter 8. Applying the same call twice restores the frame, since an XOR with
 * the same key stream undoes itself.
 */
package pl.miberen.sdk.codec

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class AesBlockCipherTest {

    /** Key stream block: AES-128-ECB over the counter written four times, key zero-padded to 16 bytes. */
    private fun keyStream(counter: Int, key: String): ByteArray {
        val block = ByteBuffer.allocate(16).apply { repeat(4) { putInt(counter) } }.array()
        val cipher = Cipher.getInstance("AES/ECB/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key.toByteArray().copyOf(16), "AES"))
        return cipher.doFinal(block)
    }

    @Test
    fun frameIsEncryptedFromIndexTwoInCounterModeAndDecryptsBack() {
        val frame = ByteArray(20) { it.toByte() }.also { it[0] = 0xBB.toByte(); it[1] = 0x12 }
        val encrypted = AesBlockCipher.encryptType2String(frame, 7, "secret")

        val expected = frame.copyOf()
        val first = keyStream(7, "secret")
        val second = keyStream(8, "secret")
        for (i in 2 until frame.size) {
            // Byte i uses key stream offset i - 2: indices 2..17 take the first block, 18 and 19
            // take bytes 0 and 1 of the second.
            val stream = if (i - 2 < 16) first[i - 2] else second[i - 18]
            expected[i] = (frame[i].toInt() xor stream.toInt()).toByte()
        }
        assertArrayEquals(expected, encrypted)
        assertArrayEquals(frame, AesBlockCipher.encryptType2String(encrypted, 7, "secret"))
    }
}
