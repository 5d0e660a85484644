/*
 * Request data holding a pair of ints on top of CountedRequest's password and serial number; only
 * first can be changed after construction.
 */
package pl.miberen.sdk.connection.steps;

class IntPairValue extends CountedRequest {
    private int first;
    private int second;

    void setFirst(int first) {
        this.first = first;
    }

    int getSecond() {
        return second;
    }

    int getFirst() {
        return first;
    }

    IntPairValue(String password, int counter, String serialNumber) {
        // This form fixes first at 0 and stores the counter as second.
        this(password, 0, counter, serialNumber);
    }

    IntPairValue(String password, int first, int second, String serialNumber) {
        super(password, serialNumber);
        this.first = first;
        this.second = second;
    }
}
