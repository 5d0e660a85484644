/*
 * Collects a device address, an encryption key and progress and error callbacks, then starts
 * Bluetooth operations on that device through a ConnectionFactory bound to one single-thread
 * executor. Each execute method forwards its arguments, plus whichever stored settings that
 * operation uses, to one factory start method and returns the Connection it yields. Call the
 * setters before the execute methods, gateway() or nbiot(), because those read the fields at the
 * moment they run. A failure while starting an operation is not thrown to the caller. It goes to
 * the error callback, and a placeholder Connection is returned instead.
 */
package pl.miberen.sdk.connection.steps;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.miberen.sdk.Configuration;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.ConnectionBuilder;
import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnDownloadResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.GatewayConnectionBuilder;
import pl.miberen.sdk.api.connection.nbiot.NBIoTConnectionBuilder;

public class BluetoothConnectionBuilder implements ConnectionBuilder {

    /**
     * Taken from the Configuration once, then passed to the factory and to the gateway and NB-IoT
     * builders.
     */
    private final Context context;
    private String deviceAddress;
    /**
     * Created per builder and handed to the factory and the sub-builders, so all of them are given
     * the same single worker thread.
     */
    private final ExecutorService executor;
    private final ConnectionFactory connectionExecutor;
    /**
     * Used only by the operations that pass a key. Only a non-null value from setEncryptionKey
     * replaces it.
     */
    private String encryptionKey = "";
    /**
     * No-op default. The setter only accepts non-null values, so the factory is always handed a
     * usable callback even if setProgressCallback is never called.
     */
    private OnProgressCallback progressCallback = (m) -> {
    };
    /**
     * No-op default, so a start failure is silently dropped unless setErrorCallback has supplied a
     * real handler.
     */
    private OnErrorCallback errorCallback = (m) -> {
    };

    /**
     * Each builder gets its own executor and factory, so two builders for different devices do not
     * share a worker thread.
     */
    public BluetoothConnectionBuilder(Configuration configuration, String deviceAddress) {
        this.context = configuration.getContext();
        this.deviceAddress = deviceAddress;
        executor = Executors.newSingleThreadExecutor();
        connectionExecutor = new ConnectionFactory(context, executor);
    }

    /**
     * Opens a plain connection without the stored key. If the factory throws, the exception goes
     * to the error callback and a Connection lambda returning false is handed back; every execute
     * method below uses this same fallback.
     */
    @Override
    public Connection executeBootloaderExit(@NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startPlainConnection(deviceAddress, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Writes firmware from a file for the given version. The stored key is not passed to this
     * step.
     */
    @Override
    public Connection executeBootloaderUpdate(int version, File file, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startFirmwareUpdate(deviceAddress, version, file, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Renaming goes through startServerConfiguration, together with the stored key and the
     * timeout.
     */
    @Override
    public Connection executeChangeName(String name, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startServerConfiguration(deviceAddress, name, timeoutSeconds, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Passes the stored key to the key-write step. Which key the device ends up with is decided
     * inside the factory.
     */
    @Override
    public Connection executeDisableEncryption(int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startEncryptionKeyWrite(deviceAddress, timeoutSeconds, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Results arrive through the download callback, not through the returned Connection.
     */
    @Override
    public Connection executeDownload(int timeoutSeconds, @NonNull OnDownloadResultCallback callback) {
        try {
            return connectionExecutor.startDownload(deviceAddress, timeoutSeconds, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Passes the supplied operator code, and the stored key is not passed here at all.
     */
    @Override
    public Connection executeEnableEncryption(@NonNull String operatorCode, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startEncryptionControl(deviceAddress, operatorCode, timeoutSeconds, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * The encryptionKey parameter shadows the field, so this call uses the argument and ignores
     * any key set with setEncryptionKey.
     */
    @Override
    public Connection executeEnterBootloader(@NonNull String encryptionKey, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startBootloaderEntry(deviceAddress, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Reads a string value through startReadStringValue and delivers it to the result callback.
     */
    @Override
    public Connection executeGetCompilationDate(@NonNull OnConnectionResultCallback<String> callback) {
        try {
            return connectionExecutor.startReadStringValue(deviceAddress, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Reads the ratio for one channel. The channel number is forwarded without any check here.
     */
    @Override
    public Connection executeGetPulseCountConversionRatio(int channelNumber, @NonNull OnConnectionResultCallback<Integer> callback) {
        try {
            return connectionExecutor.startReadConversionRatio(deviceAddress, channelNumber, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Passes timeMs to startIntervalConfiguration as the interval, separately from the connection
     * timeout.
     */
    @Override
    public Connection executeReset(int timeMs, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startIntervalConfiguration(deviceAddress, timeMs, timeoutSeconds, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Runs without the stored key, like the calibration date and repair counter writes.
     */
    @Override
    public Connection executeRestoreDefaults(int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startRestoreDefaults(deviceAddress, timeoutSeconds, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetCalibrationDate(@NonNull Date date, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startCalibrationDateWrite(deviceAddress, date, timeoutSeconds, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetPulseCountConversionRatio(int channelNumber, int conversionRatio, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startSetConversionRatio(deviceAddress, channelNumber, conversionRatio, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetRepairCounter(int channelNumber, int value, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startRepairCounterWrite(deviceAddress, channelNumber, value, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetTxPowerLevel(@NonNull DeviceDetails.TxPowerLevel level, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startTxPowerWrite(deviceAddress, level, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeToggleBinaryLogic(int channelNumber, int timeoutSeconds, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startBinaryToggle(deviceAddress, channelNumber, timeoutSeconds, encryptionKey, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }


    /**
     * Null is ignored and the previous key kept. Returns this so calls can be chained.
     */
    @Override
    public ConnectionBuilder setEncryptionKey(String encryptionKey) {
        if (encryptionKey != null) {
            this.encryptionKey = encryptionKey;
        }

        return this;
    }

    /**
     * Null keeps the current handler, so the field never becomes null.
     */
    @Override
    public ConnectionBuilder setErrorCallback(OnErrorCallback errorCallback) {
        if (errorCallback != null) {
            this.errorCallback = errorCallback;
        }
        return this;
    }

    /**
     * Null keeps the current handler, so the factory never receives a null progress callback.
     */
    @Override
    public ConnectionBuilder setProgressCallback(OnProgressCallback progressCallback) {
        if (progressCallback != null) {
            this.progressCallback = progressCallback;
        }
        return this;
    }

    /**
     * The sub-builder receives the current key and callback references at this point. Setter calls
     * made on this builder afterwards do not reach it.
     */
    @Override
    public GatewayConnectionBuilder gateway() {
        return new GatewayConnectionBuilderImpl(context, executor, deviceAddress, encryptionKey, progressCallback, errorCallback);
    }

    /**
     * Takes the same settings snapshot as gateway(), for NB-IoT operations.
     */
    @Override
    public NBIoTConnectionBuilder nbiot() {
        return new NbIotConnectionBuilder(context, executor, deviceAddress, encryptionKey, progressCallback, errorCallback);
    }

    /**
     * Stream overload of the firmware update. Both streams are passed to the factory as they are.
     */
    @Override
    public Connection executeBootloaderUpdate(int version, InputStream firmware, InputStream bootloader, @NonNull OnConnectionCompleteCallback callback) {
        try {
            return connectionExecutor.startFirmwareUpdateStreams(deviceAddress, version, firmware, bootloader, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    /**
     * Uses Integer.MAX_VALUE as the timeout. In seconds that is over 68 years, so there is no
     * practical limit.
     */
    @Override
    public Connection executeDownload(@NonNull OnDownloadResultCallback callback) {
        return executeDownload(Integer.MAX_VALUE, callback);
    }
}
