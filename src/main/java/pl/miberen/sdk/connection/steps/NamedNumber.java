/*
 * Request data adding a second label and a number to CountedRequest's label and serial number.
 */
package pl.miberen.sdk.connection.steps;

class NamedNumber extends CountedRequest {
    private String label2;
    private int number;

    NamedNumber(String label, String label2, int number, String serialNumber) {
        super(label, serialNumber);
        this.label2 = label2;
        this.number = number;
    }

    NamedNumber(String password, int counter) {
        // This form passes empty strings as label and serial number and stores the password as
        // label2.
        this("", password, counter, "");
    }

    String getLabel2() {
        return label2;
    }

    int getNumber() {
        return number;
    }
}
