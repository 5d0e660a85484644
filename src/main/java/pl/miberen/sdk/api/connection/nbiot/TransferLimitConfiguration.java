package pl.miberen.sdk.api.connection.nbiot;

/**
 * How many transfers an NB-IoT sensor may make, and the timer that limit runs over (0 to 65534).
 */
public class TransferLimitConfiguration {

    private final int transferLimit;
    private final int transferLimitTimer;

    public TransferLimitConfiguration(int transferLimit, int transferLimitTimer) {
        this.transferLimit = transferLimit;
        this.transferLimitTimer = transferLimitTimer;
    }

    public int getTransferLimit() {
        return transferLimit;
    }

    public int getTransferLimitTimer() {
        return transferLimitTimer;
    }
}
