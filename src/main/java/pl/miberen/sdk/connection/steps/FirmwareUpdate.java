/*
 * Holds the state of a paged firmware update: the image is split into 4096-byte pages, metadata
 * comes from an info text, and counters track retries, timeouts, successes and the AES counter
 * offset. getPublicKey() exposes a fresh EC public key and addChunk() collects byte pieces.
 * computeSessionKey() then derives a 16-byte key that loadChunk() uses to encrypt the current
 * page. Paging moves with advancePage() and resetPage(). loadChunk() adds the page's block count
 * to the offset and consumePage() subtracts the same count for the current page.
 */
package pl.miberen.sdk.connection.steps;

import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.EcKeys;
import pl.miberen.sdk.codec.FileUtils;

class FirmwareUpdate extends ValueHolder {

    /**
     * Byte pieces that computeSessionKey concatenates in insertion order after a 0x04 prefix and
     * decodes as a public key.
     */
    private List<byte[]> chunks = new ArrayList<>();

    private byte[] sessionKey;

    private int successes = 0;

    private int retries = 0;

    private int timeouts = 0;

    private int lastPageIndex = 0;

    private int pageIndex = 0;

    private int previousPageIndex = 0;

    private int pageRetries = 0;

    private byte[] chunk;

    /**
     * Counter offset exposed by getOffset and passed to encryptCounter; loadChunk adds the page's
     * block count and consumePage subtracts it.
     */
    private int remaining;

    private List<byte[]> pages = new ArrayList<>();

    private PostUpdateAction afterUpdateAction = PostUpdateAction.AFTER_UPDATE;

    private boolean acknowledged = false;

    private boolean finished = false;

    private String info;

    private final KeyPair keyPair;

    void incrementPageRetries() {
        ++pageRetries;
    }

    void incrementSuccesses() {
        ++successes;
    }

    void incrementOffset() {
        ++remaining;
    }

    void incrementErrors() {
        ++retries;
    }

    void incrementTimeouts() {
        ++timeouts;
    }

    boolean isAcknowledged() {
        return acknowledged;
    }

    FirmwareUpdate(
            final String logPrefix,
            final int configFlag,
            final InputStream binIn,
            final InputStream infoIn
    ) {
        super(logPrefix);
        // A new EC key pair is generated per update object, so each one derives its own session
        // key.
        this.keyPair = EcKeys.generateKeyPair();
        loadStreams(infoIn, binIn);
    }

    FirmwareUpdate(final String logPrefix, final int configFlag, final File dir) {
        super(logPrefix);
        this.keyPair = EcKeys.generateKeyPair();
        loadFromDirectory(dir);
    }

    private void loadFromDirectory(final File dir) {
        final File dataDir = FileUtils.resolveDirectory(dir);

        this.info = FileUtils.readText(new File(dataDir, "info.txt"));
        splitPages(FileUtils.readBytes(new File(dataDir, "app.bin")));

    }

    private void loadStreams(final InputStream infoIn, final InputStream binIn) {
        this.info = FileUtils.readText(infoIn);
        splitPages(FileUtils.readBytes(binIn));
    }

    // splits the firmware image into pages of 4096 bytes, the last one may be shorter
    private void splitPages(final byte[] firmwareBytes) {
        final List<byte[]> pages = new ArrayList<>();
        // Example: a 10000-byte image gives pages of 4096, 4096 and 1808 bytes and lastPageIndex
        // 2; an empty image gives no pages and lastPageIndex -1.
        int remaining = firmwareBytes.length;
        while (remaining >= 4096) {
            // pages.size() is the index of the page being cut, so it doubles as the start offset
            // in 4096-byte units.
            pages.add(Arrays.copyOfRange(firmwareBytes, pages.size() * 4096, (pages.size() + 1) * 4096));
            remaining -= 4096;
        }
        if (remaining != 0) {
            pages.add(Arrays.copyOfRange(firmwareBytes, pages.size() * 4096, firmwareBytes.length));
        }
        this.pages = pages;
        this.pageIndex = 0;
        this.lastPageIndex = pages.size() - 1;
    }

    boolean hasFourSuccesses() {
        return this.getSuccesses() == 4;
    }

    boolean hasFourTimeouts() {
        return this.getTimeouts() == 4;
    }

    void advancePage() {
        // previousPageIndex keeps where this advance started, so resetPage() returns there even
        // after empty pages were skipped.
        this.previousPageIndex = this.pageIndex;
        this.pageIndex++;
        this.pageRetries = 0;

        // The last page is never examined or skipped, even if it is all 0xFF; once pageIndex
        // reaches lastPageIndex the method stops.
        if (this.pageIndex >= this.lastPageIndex) {
            return;
        }
        byte[] data = this.pages.get(pageIndex);

        //skip empty pages
        while (true) {
            // A page made only of 0xFF bytes counts as empty and is stepped over; e.g. with pages
            // 3 and 4 all 0xFF, page 5 holding data and lastPageIndex 6, advancing from 2 lands on
            // 5 while previousPageIndex stays 2.
            boolean notEmpty = false;
            for (int i = 0, dataLength = data.length; i < dataLength; i++) {
                byte d = data[i];
                if (d != (byte) 0xFF) {
                    notEmpty = true;
                    break;
                }
            }

            if (notEmpty) {
                return;
            }

            this.pageIndex++;

            if (this.pageIndex >= this.lastPageIndex) {
                return;
            }

            data = this.pages.get(pageIndex);
        }
    }

    void resetPage() {
        this.pageIndex = this.previousPageIndex;
        this.pageRetries = 0;
    }

    void markFinished() {
        this.finished = true;
    }

    void consumePage() {
        byte[] page = this.pages.get(this.pageIndex);
        // Subtracts the current page's AES block count from the offset, undoing the increase
        // loadChunk() made for the same page.
        final int blocks = AesBlockCipher.blockCount(page.length);
        decreaseOffset(blocks);
    }

    void decrementOffset() {
        --remaining;
    }

    void loadChunk() {
        byte[] data = this.pages.get(pageIndex);
        // The page is encrypted with the current offset as counter start, then the offset moves
        // past the page's blocks so the next page continues the counter.
        chunk = AesBlockCipher.encryptCounter(data, remaining, sessionKey);
        int blocks = AesBlockCipher.blockCount(data.length);
        increaseOffset(blocks);
    }

    byte[] getCommitId() {
        // Takes the rest of the line after the commitID label as US-ASCII bytes; a missing entry
        // throws IllegalStateException.
        final Matcher m = Pattern.compile("commitID *: *(.*)").matcher(this.info);
        if (m.find()) {
            return m.group(1).getBytes(Charset.forName("US-ASCII"));
        } else {
            throw new IllegalStateException("Could not parse info file");
        }
    }

    byte[] getPageCount() {
        // Past the last page this returns two zero bytes; otherwise the current page's CRC-16,
        // high byte first.
        if (pageIndex > lastPageIndex) {
            return new byte[]{(byte) 0x00, (byte) 0x00};
        }
        final byte[] firmwarePage = this.pages.get(pageIndex);
        final int crc = Crc16.computeCrc16(firmwarePage);
        return new byte[]{
                (byte) (crc >> 8),
                (byte) (crc & 0xFF),
        };
    }

    byte[] getChunk() {
        return chunk;
    }

    int getPageIndex() {
        return pageIndex;
    }

    int getPageRetries() {
        return pageRetries;
    }

    int getSuccesses() {
        return successes;
    }

    byte[] getPublicKey() {
        final PublicKey publicKey = keyPair.getPublic();
        return publicKey.getEncoded();
    }

    int getOffset() {
        return remaining;
    }

    byte[] getSessionKey() {
        return sessionKey;
    }

    byte[] getHash() {
        final Matcher m = Pattern.compile("hash *: *(.*)").matcher(this.info);
        if (m.find()) {
            return ByteFormatter.hexToBytes(m.group(1));
        } else {
            throw new IllegalStateException("Could not parse info file");
        }
    }

    int getErrors() {
        return retries;
    }

    int getLastPageIndex() {
        return lastPageIndex;
    }

    byte[] getVersion() {
        // The version entry must start with 0x; the hex digits after it become the returned bytes.
        final Matcher m = Pattern.compile("version *: *0x(.*)").matcher(this.info);
        if (m.find()) {
            return ByteFormatter.hexToBytes(m.group(1));
        } else {
            throw new IllegalStateException("Could not parse info file");
        }
    }

    byte[] getRemainingPagesBytes() {
        // Counts pages from the current one through the last, inclusive, as two big-endian bytes;
        // e.g. lastPageIndex 9 and pageIndex 7 give {0x00, 0x03}.
        int pages = this.lastPageIndex - this.pageIndex + 1;
        return new byte[]{(byte) (pages >> 8 & 0xFF), (byte) (pages & 0xFF)};
    }

    PostUpdateAction getAfterUpdateAction() {
        return afterUpdateAction;
    }

    int getChunkCount() {
        return chunks.size();
    }

    byte[] getSignature() {
        final Matcher m = Pattern.compile("signature *: *(.*)").matcher(this.info);
        if (m.find()) {
            return ByteFormatter.hexToBytes(m.group(1));
        } else {
            throw new IllegalStateException("Could not parse info file");
        }
    }

    int getTimeouts() {
        return timeouts;
    }

    boolean hasTwoErrors() {
        return this.getErrors() == 2;
    }

    boolean hasFourChunks() {
        return this.getChunkCount() == 4;
    }

    boolean isFinished() {
        return finished;
    }

    void decreaseOffset(final int value) {
        this.remaining -= value;
    }

    void increaseOffset(final int value) {
        this.remaining += value;
    }

    void setOffset(final int value) {
        this.remaining = value;
    }

    void addChunk(final byte[] chunk) {
        this.chunks.add(chunk);
    }

    void setAfterUpdateAction(final PostUpdateAction action) {
        this.afterUpdateAction = action;
    }

    void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    void computeSessionKey() {
        // Size starts at 1 for the 0x04 prefix; e.g. four 16-byte chunks give a 65-byte encoded
        // point.
        int size = 1;
        for (byte[] bytes : this.chunks) {
            size += bytes.length;
        }
        final ByteBuffer buffer = ByteBuffer.wrap(new byte[size]);
        // 0x04 marks an uncompressed EC point
        buffer.put((byte) 0x04);
        for (byte[] bytes : this.chunks) {
            buffer.put(bytes);
        }
        final PublicKey publicKey = EcKeys.decodePublicKey(buffer.array());
        final PrivateKey privateKey = keyPair.getPrivate();
        // Only the first 16 bytes of the shared secret are kept as the session key.
        sessionKey = Arrays.copyOf(EcKeys.deriveSharedSecret(privateKey, publicKey), 16);
    }

    enum PostUpdateAction {
        AFTER_UPDATE, RESET_BOOTLOADER, RESET_TO_APPLICATION,
    }
}
