/*
 * Holds the label, interval, password and result callback for an installation data request. It
 * also keeps the last response frame so that each new read can be compared with the one before.
 */
package pl.miberen.sdk.connection.steps;

import java.util.Arrays;

import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.nbiot.InstallationData;

class InstallationDataRequest extends CountedRequest {
    private final OnConnectionResultCallback<InstallationData> callback;
    private final int interval;
    /**
     * This starts as an empty array, so the first non-empty frame counts as changed.
     */
    private byte[] lastResponse = new byte[0];

    InstallationDataRequest(final String label, final int interval, final String password, final OnConnectionResultCallback<InstallationData> callback) {
        super(label, password);
        this.interval = interval;
        this.callback = callback;
    }

    boolean isChanged(final byte[] value) {
        // Arrays.equals compares contents, not references. A null value differs from the stored
        // array and counts as changed.
        return !Arrays.equals(value, lastResponse);
    }

    void setLastResponse(final byte[] lastResponse) {
        this.lastResponse = lastResponse;
    }

    OnConnectionResultCallback<InstallationData> getCallback() {
        return callback;
    }

    int getInterval() {
        return interval;
    }
}
