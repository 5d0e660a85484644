/*
 * Serial number plus two fixed ints: the constructor's key becomes high and its counter becomes
 * low.
 */
package pl.miberen.sdk.connection.steps;

class IntRangeRecord extends ValueHolder {
    private int high;
    private int low;

    IntRangeRecord(String serialNumber, int key, int counter) {
        super(serialNumber);
        this.high = key;
        this.low = counter;
    }

    int getLow() {
        return low;
    }

    int getHigh() {
        return high;
    }
}
