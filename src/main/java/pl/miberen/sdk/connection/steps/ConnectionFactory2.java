/*
 * Starts each kind of device operation over Bluetooth LE without blocking the caller. Every method
 * follows the same three steps: it resolves the MAC address to a BluetoothDevice through the
 * enabled adapter, builds the matching operation with the caller's arguments and callbacks, and
 * submits that operation to the shared executor. The returned Connection wraps the same operation
 * object, so the caller gets a handle at once while progress, results and errors arrive later
 * through the callbacks, on the executor's threads.
 */
package pl.miberen.sdk.connection.steps;

import android.content.Context;

import java.util.List;
import java.util.concurrent.ExecutorService;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;
import pl.miberen.sdk.codec.BluetoothChecks;

class ConnectionFactory2 {
    /**
     * Handed unchanged to every operation this factory builds.
     */
    private final Context context;
    /**
     * Every operation is submitted here, so this executor's thread count decides whether
     * operations on different devices can run at the same time.
     */
    private final ExecutorService executor;

    ConnectionFactory2(Context context, ExecutorService executor) {
        this.context = context;
        this.executor = executor;
    }

    /**
     * Builds an EncryptedConnectionOperation that receives both the manager key and the PIN;
     * completeCallback is given no result value.
     */
    Connection connect(String mac, String managerKey, String pin, OnConnectionCompleteCallback completeCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        // Android's getRemoteDevice throws IllegalArgumentException for a malformed address, and
        // it does so on the caller's thread before anything is queued.
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new EncryptedConnectionOperation(context, device, progressCallback, errorCallback, completeCallback, managerKey, pin);
        // The task is queued before the wrapper is created, so a quick operation may already be
        // calling back by the time the caller receives its Connection.
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * The NetworkConfiguration read from the device reaches the caller only through
     * resultCallback, never as a return value.
     */
    Connection readNetworkConfiguration(String mac, String managerKey, OnConnectionResultCallback<NetworkConfiguration> resultCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new NetworkConfigConnection(context, device, progressCallback, errorCallback, resultCallback, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * Same pattern as readNetworkConfiguration, but it runs a ServerConfigTask and delivers a
     * ServerConfiguration.
     */
    Connection readServerConfiguration(String mac, String managerKey, OnConnectionResultCallback<ServerConfiguration> resultCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new ServerConfigTask(context, device, progressCallback, errorCallback, resultCallback, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * The caller's NetworkConfiguration is passed into a NetworkConnectTask together with the
     * manager key; only completion is reported back.
     */
    Connection connectWithNetwork(String mac, NetworkConfiguration networkConfiguration, String managerKey, OnConnectionCompleteCallback completeCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new NetworkConnectTask(context, device, progressCallback, errorCallback, completeCallback, networkConfiguration, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * The ServerConfiguration is passed into an EncryptedConnection; unlike connect, no PIN is
     * involved.
     */
    Connection connectWithServer(String mac, ServerConfiguration serverConfiguration, String managerKey, OnConnectionCompleteCallback completeCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new EncryptedConnection(context, device, progressCallback, errorCallback, completeCallback, serverConfiguration, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * The address list is handed to ConfigConnection as given; the factory does not check or copy
     * it.
     */
    Connection connectWithAddresses(String mac, List<String> addresses, String managerKey, OnConnectionCompleteCallback completeCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new ConfigConnection(context, device, progressCallback, errorCallback, completeCallback, addresses, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * The mirror of connectWithAddresses: a ReadInfoConnection reports the device's address list
     * through resultCallback.
     */
    Connection readAddresses(String mac, String managerKey, OnConnectionResultCallback<List<String>> resultCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new ReadInfoConnection(context, device, progressCallback, errorCallback, resultCallback, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

    /**
     * Runs a SimpleConnection that needs only the manager key and reports completion.
     */
    Connection executeCommand(String mac, String managerKey, OnConnectionCompleteCallback completeCallback, OnProgressCallback progressCallback, OnErrorCallback errorCallback) {
        var device = BluetoothChecks.getEnabledAdapter().getRemoteDevice(mac);
        var connection = new SimpleConnection(context, device, progressCallback, errorCallback, completeCallback, managerKey);
        executor.execute(connection);
        return new ConnectionWrapper(connection);
    }

}
