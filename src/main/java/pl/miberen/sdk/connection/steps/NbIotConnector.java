/*
 * Resolves each request's address to a BluetoothDevice, builds the one ConnectionOperation that
 * serves that NB-IoT request with the shared context, the caller's callbacks, retry count and pin,
 * and passes it to start. start submits the operation to the executor and wraps it in a
 * ConnectionWrapper, which is the Connection handed back. Getters deliver their value through an
 * OnConnectionResultCallback typed to the setting, setters report only completion through an
 * OnConnectionCompleteCallback, and both also report through the progress and error callbacks. No
 * state but the context and executor is kept, so one instance can serve any number of devices.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;
import pl.miberen.sdk.api.connection.nbiot.CellularStatistics;
import pl.miberen.sdk.api.connection.nbiot.InstallationData;
import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.api.connection.nbiot.Statistics;
import pl.miberen.sdk.api.connection.nbiot.TimeInformation;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;
import pl.miberen.sdk.api.threshold.Threshold;
import pl.miberen.sdk.codec.BluetoothChecks;

/**
 * The NB-IoT part of the connection factories (ConnectionFactory for sensors, ConnectionFactory2
 * for gateways): each method builds the operation for one NB-IoT command, queues it on the
 * builder's executor and returns its handle at once. The operations take the value first, then
 * maxRetries (written as the request's 16-bit index) and the pin. Which operation serves which
 * Integer setting goes by the command byte its request handler writes (get/set pairs 0x21/0x20,
 * 0x2A/0x29, 0x28/0x27, 0x30/0x2F).
 */
class NbIotConnector {
    /**
     * Handed to every operation this class builds and held for the life of the instance.
     */
    private final Context context;
    /**
     * Every operation runs here; whether several run at once depends on the executor supplied,
     * since start only submits.
     */
    private final ExecutorService executor;

    NbIotConnector(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for an address not in upper-case,
     * colon-separated form, so a bad address fails in the calling thread before anything is
     * queued.
     */
    private BluetoothDevice device(String address) {
        return BluetoothChecks.getEnabledAdapter().getRemoteDevice(address);
    }

    /**
     * Submits first and wraps after, so the operation may already be running, or even finished, by
     * the time the caller holds the handle.
     */
    private Connection start(ConnectionOperation<?> operation) {
        executor.execute(operation);
        return new ConnectionWrapper(operation);
    }

    /**
     * Each operation constructor here takes context, device, progress callback, error callback and
     * result callback, in that order, then its own arguments; this one reports an
     * InstallationData.
     */
    Connection enterInstallationMode(String address, int maxRetries, String pin, OnConnectionResultCallback<InstallationData> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new InstallationOperation(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * Takes no value and returns none; only completion is reported, through callback.
     */
    Connection triggerTransfer(String address, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new BasicConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * The Integer read arrives in callback; the returned Connection carries no result.
     */
    Connection getAckInterval(String address, int maxRetries, String pin, OnConnectionResultCallback<Integer> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new IntResultConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * ackInterval comes before maxRetries in the constructor call, the reverse of this method's
     * parameter order; each Integer setter below swaps them the same way.
     */
    Connection setAckInterval(String address, int maxRetries, int ackInterval, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new SetIntervalConnection(context, device(address), progressCallback, errorCallback, callback, ackInterval, maxRetries, pin));
    }

    /**
     * Same shape as getAckInterval; only the operation class differs, so that class alone decides
     * which setting is read.
     */
    Connection getSendingInterval(String address, int maxRetries, String pin, OnConnectionResultCallback<Integer> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new EncryptedConnectTask(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * No range check is made here before interval is handed on.
     */
    Connection setSendingInterval(String address, int maxRetries, int interval, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ConnectEncryptedTask(context, device(address), progressCallback, errorCallback, callback, interval, maxRetries, pin));
    }

    /**
     * The Integer result comes through callback, as for the other Integer getters.
     */
    Connection getTurnoffTime(String address, int maxRetries, String pin, OnConnectionResultCallback<Integer> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new PinConnectTask(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * turnoffTime is handed on with no check here; swapping it with maxRetries in the call would
     * still compile, as both are int.
     */
    Connection setTurnoffTime(String address, int maxRetries, int turnoffTime, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new GatewayConnectionOperation(context, device(address), progressCallback, errorCallback, callback, turnoffTime, maxRetries, pin));
    }

    /**
     * The value reaches callback, not the return value, which is only the handle.
     */
    Connection getPlmnCode(String address, int maxRetries, String pin, OnConnectionResultCallback<Integer> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new IntegerOperation(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * mncCode is the value written; its name differs from the method's, but it is passed on as it
     * is.
     */
    Connection setPlmnCode(String address, int maxRetries, int mncCode, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new SendDataSession(context, device(address), progressCallback, errorCallback, callback, mncCode, maxRetries, pin));
    }

    /**
     * The result type is TransferLimitConfiguration, the same type setTransferLimit takes, so a
     * value read can be passed back to it.
     */
    Connection getTransferLimit(String address, int maxRetries, String pin, OnConnectionResultCallback<TransferLimitConfiguration> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new SoftwareVersionConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * Configuration setters take the value right after the address, unlike the Integer setters,
     * and pass it to the constructor before maxRetries.
     */
    Connection setTransferLimit(String address, TransferLimitConfiguration configuration, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new TransferLimitConnection(context, device(address), progressCallback, errorCallback, callback, configuration, maxRetries, pin));
    }

    /**
     * The result is a map keyed by Integer with Threshold values, the same shape
     * setAlarmThresholds takes.
     */
    Connection getAlarmThresholds(String address, int maxRetries, String pin, OnConnectionResultCallback<Map<Integer, Threshold>> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ThresholdsConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * The map goes to ThresholdConnection with no check here on its keys or values.
     */
    Connection setAlarmThresholds(String address, Map<Integer, Threshold> thresholds, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ThresholdConnection(context, device(address), progressCallback, errorCallback, callback, thresholds, maxRetries, pin));
    }

    /**
     * The result is an UpdateServerConfiguration, the type setUpdateServerConfiguration accepts.
     */
    Connection getUpdateServerConfiguration(String address, int maxRetries, String pin, OnConnectionResultCallback<UpdateServerConfiguration> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new UpdateServerConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * The configuration goes to UpdateServerConnection2, a separate class from the one the getter
     * uses.
     */
    Connection setUpdateServerConfiguration(String address, UpdateServerConfiguration configuration, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new UpdateServerConnection2(context, device(address), progressCallback, errorCallback, callback, configuration, maxRetries, pin));
    }

    /**
     * The UUID arrives as a String; nothing here parses it.
     */
    Connection getUuid(String address, int maxRetries, String pin, OnConnectionResultCallback<String> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ConfigValueTask(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * uuid is passed on as a String with no check of its form in this method.
     */
    Connection setUuid(String address, String uuid, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new PlainConnection(context, device(address), progressCallback, errorCallback, callback, uuid, maxRetries, pin));
    }

    /**
     * Unlike getUuid, the result is a UUIDConfiguration object rather than a String.
     */
    Connection getUuidConfiguration(String address, int maxRetries, String pin, OnConnectionResultCallback<UUIDConfiguration> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new UuidResultConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * The configuration object is handed to SetUuidConnection before maxRetries, with no check
     * here.
     */
    Connection setUuidConfiguration(String address, UUIDConfiguration configuration, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new SetUuidConnection(context, device(address), progressCallback, errorCallback, callback, configuration, maxRetries, pin));
    }

    /**
     * The result is an ApnConfiguration, the type setApn accepts.
     */
    Connection getApn(String address, int maxRetries, String pin, OnConnectionResultCallback<ApnConfiguration> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ApnConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * No length or form check of the APN is made in this method.
     */
    Connection setApn(String address, ApnConfiguration configuration, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ApnConnectionStep(context, device(address), progressCallback, errorCallback, callback, configuration, maxRetries, pin));
    }

    /**
     * The result is a ServerConfiguration, the type setServerConfiguration accepts.
     */
    Connection getServerConfiguration(String address, int maxRetries, String pin, OnConnectionResultCallback<ServerConfiguration> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ConnectNbIotServerTask(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * The configuration is handed to ServerConfigConnectionTask unchecked here.
     */
    Connection setServerConfiguration(String address, ServerConfiguration configuration, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new ServerConfigConnectionTask(context, device(address), progressCallback, errorCallback, callback, configuration, maxRetries, pin));
    }

    /**
     * The result is a TimeInformation, while setTime writes a plain Date rather than this type.
     */
    Connection getTimeInformation(String address, int maxRetries, String pin, OnConnectionResultCallback<TimeInformation> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new TimeInformationConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * date goes to the constructor before maxRetries, like the other setters.
     */
    Connection setTime(String address, Date date, int maxRetries, String pin, OnConnectionCompleteCallback callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new SynchronizeTimeConnection(context, device(address), progressCallback, errorCallback, callback, date, maxRetries, pin));
    }

    /**
     * Read only, with no matching setter here; the result is a CellularStatistics.
     */
    Connection getCellularStatistics(String address, int maxRetries, String pin, OnConnectionResultCallback<CellularStatistics> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new CellularStatisticsCommand(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }

    /**
     * Also read only, with a Statistics result from NbIotStatisticsConnection.
     */
    Connection getStatistics(String address, int maxRetries, String pin, OnConnectionResultCallback<Statistics> callback,
            OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        return start(new NbIotStatisticsConnection(context, device(address), progressCallback, errorCallback, callback, maxRetries, pin));
    }
}
