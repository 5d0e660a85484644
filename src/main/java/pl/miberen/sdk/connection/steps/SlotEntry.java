/*
 * Adds an index to a CountedRequest built from an address and a label.
 */
package pl.miberen.sdk.connection.steps;

class SlotEntry extends CountedRequest {
    private final int index;

    SlotEntry(String address,
              int index,
              String label) {
        super(address, label);
        this.index = index;
    }

    int getIndex() {
        return index;
    }
}
