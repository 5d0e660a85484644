package pl.miberen.sdk.api.scan;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import pl.miberen.sdk.api.OnErrorCallback;

/**
 * Sets up a scan: where errors go, which sensors to report, the keys for encrypted sensors, the
 * scan mode and how often an unchanged sensor may be reported again.
 */
public interface ScannerBuilder {

    ScannerBuilder setErrorCallback(@NonNull OnErrorCallback errorCallback);

    /**
     * Sensor addresses to report; an empty list reports every sensor.
     */
    ScannerBuilder setAllowedSensors(@NonNull List<String> allowedSensors);

    /**
     * Encryption keys by sensor address.
     */
    ScannerBuilder setEncryptionKeys(@NonNull Map<String, String> encryptionKeys);

    ScannerBuilder setScanMode(@NonNull ScanMode scanMode);

    /**
     * Seconds after which a sensor seen before may be reported again.
     */
    ScannerBuilder setCallbacksInterval(int seconds);

    Scanner build();
}
