/*
 * Adds a name string to the value kept by ValueHolder.
 */
package pl.miberen.sdk.connection.steps;

class NamedValue extends ValueHolder {
    private String name;

    NamedValue(final String value, final String name) {
        super(value);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
