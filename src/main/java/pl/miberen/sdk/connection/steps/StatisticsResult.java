/*
 * Context for a statistics request: the int field channel stores the pinNum argument while the
 * String channel argument goes to the superclass, and statistics stays null until setStatistics is
 * called.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.Statistics;

class StatisticsResult extends CountedRequest {

    private Statistics statistics;

    private final int channel;

    void setStatistics(final Statistics statistics) {
        this.statistics = statistics;
    }

    StatisticsResult(String password, int pinNum, String channel) {
        super(password, channel);
        this.channel = pinNum;
        this.statistics = null;
    }

    int getChannel() {
        return channel;
    }

    Statistics getStatistics() {
        return statistics;
    }
}
