/*
 * Adds a label to a CountedRequest; the address and key go to the superclass, and the label is
 * kept here for getLabel.
 */
package pl.miberen.sdk.connection.steps;

class TaggedTask extends CountedRequest {
    private String label;

    TaggedTask(String address, String label, String key) {
        super(address, key);
        this.label = label;
    }

    String getLabel() {
        return label;
    }
}
