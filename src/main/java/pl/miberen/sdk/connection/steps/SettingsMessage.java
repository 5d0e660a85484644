package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.CellularStatistics;

/**
 * Context of the cellular statistics read (command 0x39): the index written with the request,
 * and the statistics the reply decodes to.
 */
class SettingsMessage extends CountedRequest {

    private final int index;
    private CellularStatistics statistics;

    SettingsMessage(String address, int index, String key) {
        super(address, key);
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    void setStatistics(CellularStatistics statistics) {
        this.statistics = statistics;
    }

    /**
     * Null until the reply has been decoded.
     */
    CellularStatistics getResult() {
        return statistics;
    }
}
