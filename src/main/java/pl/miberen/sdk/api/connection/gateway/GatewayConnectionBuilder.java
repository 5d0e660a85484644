/*
 * Lists the commands for a gateway reached through ConnectionBuilder.gateway(). They are get and
 * set pairs for encryption, network and server settings, plus a password change and a command to
 * leave configuration mode. Each call needs a non-null callback and returns a Connection that can
 * stop it; reads deliver their typed value and writes only signal completion.
 */
package pl.miberen.sdk.api.connection.gateway;

import androidx.annotation.NonNull;

import java.util.List;

import pl.miberen.sdk.api.connection.Connection;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnConnectionResultCallback;

/**
 * Configuration commands of a gateway.
 */
public interface GatewayConnectionBuilder {

    Connection executeExitConfigurationMode(@NonNull OnConnectionCompleteCallback callback);

    Connection executeGetEncryptionConfiguration(@NonNull OnConnectionResultCallback<List<String>> callback);

    Connection executeGetNetworkConfiguration(@NonNull OnConnectionResultCallback<NetworkConfiguration> callback);

    Connection executeGetServerConfiguration(@NonNull OnConnectionResultCallback<ServerConfiguration> callback);

    /**
     * The addresses of the sensors whose data the gateway decrypts.
     */
    Connection executeSetEncryptionConfiguration(@NonNull List<String> encryptionDeviceAddresses, @NonNull OnConnectionCompleteCallback callback);

    Connection executeSetNetworkConfiguration(@NonNull NetworkConfiguration gatewayNetworkConfiguration, @NonNull OnConnectionCompleteCallback callback);

    /**
     * There is no matching getter, so the password can be written but never read back.
     */
    Connection executeSetPassword(@NonNull String newPassword, @NonNull OnConnectionCompleteCallback callback);

    /**
     * Takes the gateway's ServerConfiguration, not the NB-IoT class of the same simple name.
     */
    Connection executeSetServerConfiguration(@NonNull ServerConfiguration serverConfig, @NonNull OnConnectionCompleteCallback connectionCompleteCallback);
}
