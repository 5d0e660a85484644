/*
 * Turns each request into a background connection operation for one device. Every method first
 * gets the enabled Bluetooth adapter and a BluetoothDevice for the address. It then uses
 * AddressUtils to classify the address as modern or legacy and builds the matching operation, or
 * throws before anything is started. The operation goes to the shared executor and is wrapped in a
 * ConnectionWrapper, which the caller keeps as its handle. Many commands exist only for modern
 * devices: legacy addresses get UnsupportedCommandException and unknown addresses get
 * UnsupportedDeviceException.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.Date;
import java.util.concurrent.ExecutorService;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnDownloadResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AddressUtils;
import pl.miberen.sdk.codec.BluetoothChecks;
import pl.miberen.sdk.exceptions.UnsupportedCommandException;
import pl.miberen.sdk.exceptions.UnsupportedDeviceException;

class ConnectionFactory {
    /**
     * Passed unchanged to every operation the factory creates.
     */
    private final Context context;
    /**
     * Runs every operation. Each start method returns the wrapper as soon as execute returns and
     * never waits on a result here, so results reach the caller only through the callbacks.
     */
    private final ExecutorService executor;

    ConnectionFactory(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * The only method that wraps its callback: ResultDispatcher receives the address as well as
     * the callback. Modern devices receive the conversion ratio and the key, while legacy devices
     * receive only the ratio, so the key is ignored for them.
     */
    Connection startDownload(String deviceAddress,
                             int conversionRatio,
                             String key,
                             OnDownloadResultCallback resultCallback,
                             OnProgressCallback progressCallback,
                             OnErrorCallback errorCallback) {
        // The adapter is fetched before the address is classified. So whatever getEnabledAdapter
        // does when Bluetooth is off happens before any device check. getRemoteDevice throws
        // IllegalArgumentException for a string that is not a valid Bluetooth address.
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        ResultDispatcher resultDispatcher = new ResultDispatcher(deviceAddress, resultCallback);
        // Both branches produce a ConnectionOperation<ChannelConfig>, so one execute call and one
        // wrapper serve either kind of device.
        ConnectionOperation<ChannelConfig> operation;
        // isModernDevice is tested first, so an address that passes both checks is treated as
        // modern.
        if (AddressUtils.isModernDevice(deviceAddress)) {
            operation = new FirmwareTransferTask(context,
                    bluetoothDevice,
                    resultDispatcher,
                    progressCallback,
                    errorCallback,
                    conversionRatio,
                    key);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            operation = new SwitchArmSession(context, bluetoothDevice, resultDispatcher, progressCallback, errorCallback, conversionRatio);
        } else {
            // Thrown before execute, so nothing is created or queued for an address that is
            // neither modern nor legacy.
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
        executor.execute(operation);
        // The wrapper holds the same object the executor runs, so the caller's handle refers to
        // the operation already handed over.
        return new ConnectionWrapper(operation);
    }

    /**
     * Needs the key, and only modern devices are supported. Legacy addresses fail with
     * UnsupportedCommandException after the adapter and device lookup, and no operation is queued.
     */
    Connection startBinaryToggle(String deviceAddress,
                                 int channel,
                                 int state,
                                 String key,
                                 OnConnectionCompleteCallback resultCallback,
                                 OnProgressCallback progressCallback,
                                 OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        if (AddressUtils.isModernDevice(deviceAddress)) {
            // Channel, state and key are forwarded exactly as given; no range check is made on
            // channel or state here.
            ConnectOperation connectOperation = new ConnectOperation(context, bluetoothDevice, progressCallback, errorCallback,
                    resultCallback,
                    channel,
                    state,
                    key);
            executor.execute(connectOperation);
            return new ConnectionWrapper(connectOperation);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Toggling binary logic is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Modern only. Channel, value and key pass straight to the operation without checks, so any
     * validation happens, if at all, inside the operation.
     */
    Connection startSetConversionRatio(String deviceAddress, int channel, int value, String key, OnConnectionCompleteCallback resultCallback,
                                       OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        if (AddressUtils.isModernDevice(deviceAddress)) {
            ConfigConnection2 configConnection2 = new ConfigConnection2(context, bluetoothDevice, progressCallback, errorCallback,
                    resultCallback,
                    channel,
                    value, key);
            executor.execute(configConnection2);
            return new ConnectionWrapper(configConnection2);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Setting conversion ratio is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Supported on both kinds of device. The legacy operation takes the two intervals but not the
     * key, so the key has no effect for legacy addresses.
     */
    Connection startIntervalConfiguration(String deviceAddress, int stateInterval, int measurementInterval, String key, OnConnectionCompleteCallback resultCallback,
                                          OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        // Declared with the shared PeriodRequest context type, so either branch can be run and
        // wrapped by the same two lines below.
        ConnectionOperation<PeriodRequest> operation;
        if (AddressUtils.isModernDevice(deviceAddress)) {
            operation = new ConnectionCompleteCommand(context, bluetoothDevice, progressCallback, errorCallback, resultCallback,
                    stateInterval,
                    measurementInterval,
                    key);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            operation = new PeriodConnectionStep(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, stateInterval, measurementInterval);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
        executor.execute(operation);
        return new ConnectionWrapper(operation);
    }

    /**
     * Takes no key. The modern operation receives host, port and path. The legacy operation
     * receives only host and port, so path has no effect for legacy addresses.
     */
    Connection startServerConfiguration(String deviceAddress,
                                        String serverHost,
                                        int port,
                                        String path,
                                        OnConnectionCompleteCallback resultCallback,
                                        OnProgressCallback progressCallback,
                                        OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        // Both branches share NamedNumber as the context type, which lets one execute call and one
        // wrapper cover them.
        ConnectionOperation<NamedNumber> operation;
        if (AddressUtils.isModernDevice(deviceAddress)) {
            operation = new ConnectWithCredentialsTask(context,
                    bluetoothDevice,
                    progressCallback,
                    errorCallback,
                    resultCallback,
                    serverHost,
                    port,
                    path);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            operation = new PairingConnectTask(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, serverHost, port);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
        executor.execute(operation);
        return new ConnectionWrapper(operation);
    }

    /**
     * Supported on both kinds of device. Only the modern operation receives the key, and the
     * callback is typed to String in both cases.
     */
    Connection startReadStringValue(String deviceAddress, String key, OnConnectionResultCallback<String> resultCallback,
                                    OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        ConnectionOperation<SerialNumberRequest> operation;
        if (AddressUtils.isModernDevice(deviceAddress)) {
            operation = new WriteEncryptedTimeConnection(context,
                    bluetoothDevice,
                    progressCallback,
                    errorCallback,
                    resultCallback,
                    key);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            operation = new ReadDateConnection(context,
                    bluetoothDevice,
                    progressCallback,
                    errorCallback,
                    resultCallback);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
        executor.execute(operation);
        return new ConnectionWrapper(operation);
    }

    /**
     * Modern only. The channel and key go to the operation, and the result comes back through a
     * callback typed to Integer.
     */
    Connection startReadConversionRatio(String deviceAddress,
                                        int channel,
                                        String key,
                                        OnConnectionResultCallback<Integer> resultCallback,
                                        OnProgressCallback progressCallback,
                                        OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);

        if (AddressUtils.isModernDevice(deviceAddress)) {
            ChannelCountConnection connection = new ChannelCountConnection(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, channel, key);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Reading conversion ratio is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Takes no key. The date object and the random value are passed to the modern operation as
     * given, so the operation sees any later change to the same Date instance.
     */
    Connection startCalibrationDateWrite(String deviceAddress, Date newDate, int random, OnConnectionCompleteCallback resultCallback,
                                         OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            ConnectAndSyncTask connection = new ConnectAndSyncTask(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, newDate, random);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Calibration date service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Takes no key. The repair and production counts are forwarded unchanged to the modern
     * operation.
     */
    Connection startRepairCounterWrite(String deviceAddress, int repairCount, int productionCount, OnConnectionCompleteCallback resultCallback,
                                       OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            SimpleConnection2 connection = new SimpleConnection2(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, repairCount, productionCount);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Repair counter service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Modern only. The requested level and the key go to the operation, and legacy addresses are
     * refused before anything is queued.
     */
    Connection startTxPowerWrite(String deviceAddress, DeviceDetails.TxPowerLevel level, String key, OnConnectionCompleteCallback resultCallback,
                                 OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            ConnectWithTxPowerTask connection = new ConnectWithTxPowerTask(context, bluetoothDevice, progressCallback, errorCallback, resultCallback, level, key);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Tx power service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Takes a serial number and board type instead of a key. Legacy addresses are refused with
     * UnsupportedCommandException.
     */
    Connection startEncryptionControl(String deviceAddress, String serialNumber, int boardType, OnConnectionCompleteCallback resultCallback,
                                      OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            EnableDeviceConnection connection = new EnableDeviceConnection(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, serialNumber, boardType);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Encryption control service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Takes a random value and a serial number instead of a key. It shares its refusal message for
     * legacy devices with startEncryptionControl.
     */
    Connection startEncryptionKeyWrite(String deviceAddress, int random, String serialNumber, OnConnectionCompleteCallback resultCallback,
                                       OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            BasicConnectionTask connection = new BasicConnectionTask(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, random, serialNumber);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Encryption control service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Takes no key. toKeep is forwarded unchanged to the modern operation.
     */
    Connection startRestoreDefaults(String deviceAddress, int toKeep, OnConnectionCompleteCallback resultCallback,
                                    OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            SimpleRequestOperation connection = new SimpleRequestOperation(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, toKeep);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Restore defaults service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Needs only the serial number besides the callbacks; legacy addresses are refused.
     */
    Connection startBootloaderEntry(String deviceAddress, String serialNumber, OnConnectionCompleteCallback resultCallback,
                                    OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            RequestConnection connection = new RequestConnection(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, serialNumber);
            executor.execute(connection);
            return new ConnectionWrapper(connection);
        } else if (AddressUtils.isLegacyDevice(deviceAddress)) {
            throw new UnsupportedCommandException("Enter bootloader service is not available for the device");
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * There is no legacy branch here. A legacy address falls into the else and gets
     * UnsupportedDeviceException rather than UnsupportedCommandException.
     */
    Connection startFirmwareUpdate(String deviceAddress, int random, File binaryPath, OnConnectionCompleteCallback resultCallback,
                                   OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            // This variant gives the operation the firmware as a File, along with the random
            // value.
            FirmwareUpdateSession session = new FirmwareUpdateSession(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, random, binaryPath);
            executor.execute(session);
            return new ConnectionWrapper(session);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Works like startFirmwareUpdate, but the firmware and reset binaries arrive as two
     * InputStreams passed straight to the operation. The factory neither reads nor closes them.
     */
    Connection startFirmwareUpdateStreams(String deviceAddress, int random, InputStream binaryFile, InputStream resetBinaryFile, OnConnectionCompleteCallback resultCallback,
                                          OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            FirmwareUpdateSession session = new FirmwareUpdateSession(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback, random, binaryFile, resetBinaryFile);
            executor.execute(session);
            return new ConnectionWrapper(session);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }

    /**
     * Needs no key and no parameters. Like the firmware methods, it has no legacy branch, so any
     * address that is not modern gets UnsupportedDeviceException.
     */
    Connection startPlainConnection(String deviceAddress, OnConnectionCompleteCallback resultCallback,
                                    OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        BluetoothAdapter bluetoothAdapter = BluetoothChecks.getEnabledAdapter();
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
        if (AddressUtils.isModernDevice(deviceAddress)) {
            ResetOperation resetOperation = new ResetOperation(context, bluetoothDevice, progressCallback,
                    errorCallback, resultCallback);
            executor.execute(resetOperation);
            return new ConnectionWrapper(resetOperation);
        } else {
            throw new UnsupportedDeviceException("Given address is not miberen device");
        }
    }
}
