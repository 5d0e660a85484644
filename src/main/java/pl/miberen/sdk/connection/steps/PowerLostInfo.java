/*
 * Immutable record of when power was lost and when it came back, created through the mutable
 * PowerLostBuilder, whose unset timestamps stay 0.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.PowerLost;

class PowerLostInfo implements PowerLost {

    private long lostTimestamp;
    private long backTimestamp;

    @Override
    public long getPowerBackTimestamp() {
        return backTimestamp;
    }

    @Override
    public long getPowerLostTimestamp() {
        return lostTimestamp;
    }

    @Override
    public boolean isOccurred() {
        // Both timestamps must be non-zero and the return strictly later; lost 100 and back 100
        // gives false.
        return lostTimestamp != 0 && backTimestamp != 0 && backTimestamp > lostTimestamp;
    }

    private PowerLostInfo(long lostTimestamp, long backTimestamp) {
        this.lostTimestamp = lostTimestamp;
        this.backTimestamp = backTimestamp;
    }

    static class PowerLostBuilder {
        private long lostTimestamp = 0;
        private long backTimestamp = 0;

        void setBackTimestamp(long backTimestamp) {
            this.backTimestamp = backTimestamp;
        }

        void setLostTimestamp(long lostTimestamp) {
            this.lostTimestamp = lostTimestamp;
        }

        /**
         * Each call makes a new PowerLostInfo from the builder's current values.
         */
        PowerLost build() {
            return new PowerLostInfo(lostTimestamp, backTimestamp);
        }
    }

}
