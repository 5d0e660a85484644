/*
 * Chunks are copied in order into an array sized by the config's offset. A chunk count drives the
 * progress percent, completion and checkpoint checks, and the mode value sets an optional total
 * limit.
 */
package pl.miberen.sdk.connection.steps;

/**
 * Collects data chunks into a single buffer
 */
class ChunkBuffer {

    private int chunkCount = 0;
    private int offset = 0;
    private DeviceInfoValues config;
    private byte[] data;
    private int step;

    ChunkBuffer(DeviceInfoValues config) {
        this.config = config;
        data = new byte[config.getOffset()];
        // Integer division: a period of 5 gives step 4, so isCheckpoint is true at 0, 250, 500 and
        // so on chunks.
        step = 20 / config.getPeriod();
    }

    void append(byte[] chunk) {
        // A chunk larger than the space left makes arraycopy throw; trim later drops any unused
        // tail.
        System.arraycopy(chunk, 0, data, offset, chunk.length);
        offset += chunk.length;
        ++chunkCount;
    }

    byte[] getData() {
        return data;
    }

    DeviceInfoValues getConfig() {
        return config;
    }

    int getPercent() {
        // With getFlags of 40, 10 chunks give 25.
        return (chunkCount * 100) / config.getFlags();
    }

    boolean isComplete() {
        return chunkCount >= config.getFlags();
    }

    boolean isCheckpoint() {
        int received = chunkCount * step;
        return received % 1000 == 0;
    }

    void trim() {
        if (offset < data.length) {
            byte[] resized = new byte[offset];
            System.arraycopy(data, 0, resized, 0, resized.length);
            data = resized;
        }
    }

    boolean reachedLimit(int totalCount) {
        return totalCount >= config.getMode();
    }

    boolean hasLimit() {
        return config.getMode() > 0;
    }
}
