/*
 * Holds a switch mode, a name and an integer value, and passes the key and the name on to
 * CountedRequest.
 */
package pl.miberen.sdk.connection.steps;

class SwitchCommand extends CountedRequest {

    private String name;
    private SwitchMode mode;
    private int value2;

    SwitchCommand(String key, SwitchMode mode, int value, String name) {
        super(key, name);
        this.mode = mode;
        // value2 keeps the constructor's value argument.
        this.value2 = value;
        this.name = name;
    }

    SwitchMode getMode() {
        return mode;
    }

    String getName() {
        return name;
    }

    int getValue2() {
        return value2;
    }

    enum SwitchMode {
        ENABLE, DISABLE
    }
}
