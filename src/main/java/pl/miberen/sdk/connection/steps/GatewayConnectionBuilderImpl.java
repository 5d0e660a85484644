/*
 * Exposes each gateway operation by forwarding it to a single ConnectionFactory2 created at
 * construction. Every call passes the stored address and current password, plus the shared
 * progress and error callbacks. Each method returns the Connection the factory produces. When the
 * factory throws, the exception goes to the error callback instead of propagating, and a
 * placeholder Connection whose method returns false is handed back. The builder itself keeps no
 * per-call state; all results reach the caller through the callback given to each method.
 */
package pl.miberen.sdk.connection.steps;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.ExecutorService;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.GatewayConnectionBuilder;
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;

class GatewayConnectionBuilderImpl implements GatewayConnectionBuilder {
    private final String address;
    /**
     * Sent as the current password on every operation, including executeSetPassword, where it
     * accompanies the new value.
     */
    private String password;

    private final OnProgressCallback progressCallback;
    private final OnErrorCallback errorCallback;
    /**
     * Shared by all operations of this builder; it is given the Android context and the executor
     * service at construction.
     */
    private final ConnectionFactory2 connector;

    GatewayConnectionBuilderImpl(Context context,
                                 ExecutorService executorService,
                                 String address,
                                 String password,
                                 OnProgressCallback progressCallback,
                                 OnErrorCallback errorCallback) {
        this.address = address;
        this.password = password;
        this.progressCallback = progressCallback;
        this.errorCallback = errorCallback;
        connector = new ConnectionFactory2(context, executorService);
    }

    @Override
    public Connection executeExitConfigurationMode(@NonNull OnConnectionCompleteCallback callback) {
        try {
            return connector.executeCommand(address, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            // Failures while starting the operation are reported here rather than thrown; the
            // caller's callback is not invoked on this path.
            errorCallback.onError(e);
            // Placeholder Connection whose single method answers false, returned so the caller
            // still gets a Connection object after a start-up failure.
            return () -> false;
        }
    }

    @Override
    public Connection executeGetEncryptionConfiguration(@NonNull OnConnectionResultCallback<List<String>> callback) {
        try {
            // The encryption configuration is obtained through readAddresses and delivered to the
            // callback as a List<String>.
            return connector.readAddresses(address, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeGetNetworkConfiguration(@NonNull OnConnectionResultCallback<NetworkConfiguration> callback) {
        try {
            return connector.readNetworkConfiguration(address, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeGetServerConfiguration(@NonNull OnConnectionResultCallback<ServerConfiguration> callback) {
        try {
            return connector.readServerConfiguration(address, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetEncryptionConfiguration(
            @NonNull List<String> encryptionDeviceAddresses,
            @NonNull OnConnectionCompleteCallback callback) {
        try {
            // The list of encryption device addresses is passed ahead of the password.
            return connector.connectWithAddresses(address, encryptionDeviceAddresses, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetNetworkConfiguration(
            @NonNull NetworkConfiguration gatewayNetworkConfiguration,
            @NonNull OnConnectionCompleteCallback callback) {
        try {
            // The network configuration object is passed through unchanged to connectWithNetwork.
            return connector.connectWithNetwork(address, gatewayNetworkConfiguration, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetPassword(@NonNull String newPassword, @NonNull OnConnectionCompleteCallback callback) {
        try {
            // newPassword is passed before the stored current password; both are Strings, so
            // swapping them would still compile but would change which value is used as which.
            return connector.connect(address, newPassword, password, callback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }

    @Override
    public Connection executeSetServerConfiguration(@NonNull ServerConfiguration serverConfig, @NonNull OnConnectionCompleteCallback connectionCompleteCallback) {
        try {
            // Unlike the other methods, the completion callback parameter here is named
            // connectionCompleteCallback; it is forwarded in the same position.
            return connector.connectWithServer(address, serverConfig, password, connectionCompleteCallback, progressCallback, errorCallback);
        } catch (Exception e) {
            errorCallback.onError(e);
            return () -> false;
        }
    }
}
