/*
 * Request context that carries two integers beside the key and label passed to CountedRequest;
 * only the first can be changed after construction.
 */
package pl.miberen.sdk.connection.steps;

class ChannelContext extends CountedRequest {

    private int first;
    private int second;

    ChannelContext(final String key, final int argument, final String label) {
        // Delegates with channel number 0, so first starts at 0 and second holds argument.
        this(key, 0, argument, label);
    }

    void setFirst(final int first) {
        this.first = first;
    }

    int getFirst() {
        return first;
    }

    int getSecond() {
        return second;
    }

    ChannelContext(final String key, final int channelNumber, final int argument, final String label) {
        super(key, label);
        this.first = channelNumber;
        this.second = argument;
    }
}
