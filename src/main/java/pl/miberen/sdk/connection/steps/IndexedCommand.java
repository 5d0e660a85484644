/*
 * Adds one integer, value3, to the key kept by ValueHolder. The value is set only in the
 * constructor.
 */
package pl.miberen.sdk.connection.steps;

class IndexedCommand extends ValueHolder {

    private int value3;

    IndexedCommand(String key, int value3) {
        super(key);
        this.value3 = value3;
    }

    int getValue3() {
        return value3;
    }
}
