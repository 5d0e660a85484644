/*
 * A CountedRequest that also carries a list of names. The shorter constructor leaves the list
 * null, and setNames can replace it later.
 */
package pl.miberen.sdk.connection.steps;

import java.util.List;

class StringListConfig extends CountedRequest {

    private List<String> names;

    StringListConfig(String deviceKey, List<String> names, String serialNumber) {
        super(deviceKey, serialNumber);
        this.names = names;
    }

    void setNames(List<String> names) {
        this.names = names;
    }

    List<String> getNames() {
        return names;
    }

    StringListConfig(String deviceKey, String serialNumber) {
        super(deviceKey, serialNumber);
        this.names = null;
    }
}
