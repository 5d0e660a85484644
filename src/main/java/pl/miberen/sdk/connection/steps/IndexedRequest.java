/*
 * Adds to CountedRequest an index that can be changed later and a length fixed at construction;
 * the three-argument constructor starts the index at 0.
 */
package pl.miberen.sdk.connection.steps;

class IndexedRequest extends CountedRequest {
    private int index;
    private int length;

    IndexedRequest(String value, int length, String gattKey) {
        this(value, 0, length, gattKey);
    }

    void setIndex(int index) {
        this.index = index;
    }

    int getIndex() {
        return index;
    }

    int getLength() {
        return length;
    }

    IndexedRequest(String value, int index, int length, String gattKey) {
        super(value, gattKey);
        this.index = index;
        this.length = length;
    }
}
