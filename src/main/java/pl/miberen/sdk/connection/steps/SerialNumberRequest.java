/*
 * Context for a request whose text reply is kept in response; it starts as an empty string until
 * setResponse replaces it.
 */
package pl.miberen.sdk.connection.steps;

/**
 * Context holding a text value, empty until set.
 */
class SerialNumberRequest extends CountedRequest {

    private String response = "";

    SerialNumberRequest() {
        this("", "");
    }

    void setResponse(String response) {
        this.response = response;
    }

    String getResponse() {
        return response;
    }

    SerialNumberRequest(String serialNumber, String address) {
        super(serialNumber, address);
    }

}
