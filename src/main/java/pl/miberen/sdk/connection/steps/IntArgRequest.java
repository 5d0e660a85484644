/*
 * Carries two int arguments alongside the label and name passed to CountedRequest; the
 * three-argument constructor starts the first value at 0, and only the first value can be changed
 * later, through its setter.
 */
package pl.miberen.sdk.connection.steps;

class IntArgRequest extends CountedRequest {

    private int firstValue;
    private int secondValue;

    IntArgRequest(String label, int secondValue, String name) {
        this(label, 0, secondValue, name);
    }

    void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    int getFirstValue() {
        return firstValue;
    }

    int getSecondValue() {
        return secondValue;
    }

    IntArgRequest(String label, int firstValue, int secondValue, String name) {
        super(label, name);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
}
