package pl.miberen.sdk.connection.steps;

/**
 * Holds a value, the gattKey and a counter. The counter is used for encrypted frames, and active
 * marks whether encryption is in use.
 */
class CountedRequest extends ValueHolder {
    private final String gattKey;
    private int count;
    private boolean active;

    CountedRequest(String value, String gattKey) {
        super(value);
        this.gattKey = gattKey;
    }

    void addCount(int count) {
        this.count += count;
    }

    int getCount() {
        return count;
    }

    String getGattKey() {
        return gattKey;
    }

    void increment(){
        count++;
    }

    boolean isActive() {
        return active;
    }

    /**
     * Only setCount changes active: zero turns it off and any other value turns it on. addCount
     * and increment leave active unchanged.
     */
    void setCount(int count) {
        this.count = count;

        this.active = count != 0;
    }
}
