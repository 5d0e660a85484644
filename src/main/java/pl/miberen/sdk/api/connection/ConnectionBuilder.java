/*
 * Declares the commands a client can run against one sensor. The three setters return the same
 * builder for chaining, and gateway() and nbiot() branch to the command sets for those device
 * kinds. Each execute method takes its arguments plus a required callback and returns a Connection
 * whose terminate() can stop it. Read commands hand their value to the typed callback and write
 * commands only signal completion. Progress and failures arrive through the callbacks set
 * beforehand.
 */
package pl.miberen.sdk.api.connection;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import java.util.Date;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.gateway.GatewayConnectionBuilder;
import pl.miberen.sdk.api.connection.nbiot.NBIoTConnectionBuilder;

/**
 * Commands to one sensor, from Miberen.connect(address). The setters apply to the execute calls
 * made after them; each execute starts one connection and returns its handle. Failures come
 * through the error callback as the SDK's exceptions.
 */
public interface ConnectionBuilder {

    /**
     * Key for a sensor that has encryption on; executeEnterBootloader does not use it and takes
     * its own key as an argument instead.
     */
    ConnectionBuilder setEncryptionKey(String encryptionKey);

    ConnectionBuilder setErrorCallback(OnErrorCallback errorCallback);

    ConnectionBuilder setProgressCallback(OnProgressCallback progressCallback);

    GatewayConnectionBuilder gateway();

    NBIoTConnectionBuilder nbiot();

    /** Downloads the records the sensor has stored. */
    Connection executeDownload(@NonNull OnDownloadResultCallback callback);

    /**
     * Same download as above, with a wait limit given in seconds.
     */
    Connection executeDownload(int timeoutSeconds, @NonNull OnDownloadResultCallback callback);

    Connection executeBootloaderExit(@NonNull OnConnectionCompleteCallback callback);

    /**
     * The update takes either one firmware file or, in the overload below, separate firmware and
     * bootloader streams; version is passed with both.
     */
    Connection executeBootloaderUpdate(int version, File file, @NonNull OnConnectionCompleteCallback callback);

    Connection executeBootloaderUpdate(int version, InputStream firmware, InputStream bootloader, @NonNull OnConnectionCompleteCallback callback);

    Connection executeChangeName(String name, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    Connection executeDisableEncryption(int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    /**
     * Enabling encryption needs an operator code, while disabling it needs only the timeout.
     */
    Connection executeEnableEncryption(@NonNull String operatorCode, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    Connection executeEnterBootloader(@NonNull String encryptionKey, @NonNull OnConnectionCompleteCallback callback);

    Connection executeGetCompilationDate(@NonNull OnConnectionResultCallback<String> callback);

    /**
     * Channel-based commands, such as the ratio, repair counter and binary logic commands, act on
     * the single input named by channelNumber.
     */
    Connection executeGetPulseCountConversionRatio(int channelNumber, @NonNull OnConnectionResultCallback<Integer> callback);

    /**
     * timeMs is in milliseconds but timeoutSeconds is in seconds, so passing one in place of the
     * other scales the wait a thousandfold.
     */
    Connection executeReset(int timeMs, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    Connection executeRestoreDefaults(int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    Connection executeSetCalibrationDate(@NonNull Date date, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);

    Connection executeSetPulseCountConversionRatio(int channelNumber, int conversionRatio, @NonNull OnConnectionCompleteCallback callback);

    Connection executeSetRepairCounter(int channelNumber, int value, @NonNull OnConnectionCompleteCallback callback);

    Connection executeSetTxPowerLevel(@NonNull DeviceDetails.TxPowerLevel level, @NonNull OnConnectionCompleteCallback callback);

    Connection executeToggleBinaryLogic(int channelNumber, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback);
}
