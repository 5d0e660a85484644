/*
 * Runs an authenticated connection whose context carries a ServerConfiguration, with
 * ServerConfigCommand and ServerConfigResponseHandler bound to the send and check steps.
 * createTransitions lays out the ordered steps, each paired with a ConnectionState event.
 * configureTransitions binds one handler to every step after INIT. The flow connects, exchanges an
 * encryption counter, authenticates, sends a request, checks its reply and finishes; onSuccess
 * then reports completion.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.ServerConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptedConnection extends ConnectionOperation<ServerConnectionContext> {

  private final OnConnectionCompleteCallback connectionCompleteCallback;

  EncryptedConnection(final Context context,
                      final BluetoothDevice bluetoothDevice,
                      final OnProgressCallback progressCallback,
                      final OnErrorCallback errorCallback,
                      final OnConnectionCompleteCallback connectionCompleteCallback,
                      final ServerConfiguration serverConfiguration,
                      final String deviceUid) {
    // The context is created here from the device address, server configuration and device UID, so
    // every handler of this operation reads and updates the same instance.
    super(context,
        bluetoothDevice,
        progressCallback,
        errorCallback,
        new ServerConnectionContext(bluetoothDevice.getAddress(), serverConfiguration, deviceUid));
    this.connectionCompleteCallback = connectionCompleteCallback;
  }

  @Override
  StateMachine<ConnectionState, ServerConnectionContext, GattProvider> createTransitions(
      final ServerConnectionContext deviceKeyHolder) {
    // Each read-response step is paired with CHARACTERISTIC_WRITE and each check step with
    // CHARACTERISTIC_READ, both raised by GattCallbackHandler. AUTH_REQUEST and SEND_REQUEST are
    // paired with NEXT_STATE, which check handlers such as EncryptionCtrHandler raise themselves
    // after a valid reply.
    return StateMachine
        .builder(ConnectionStep.INIT)
        .then(ConnectionStep.CONNECT, ConnectionState.CONNECTED)
        .then(ConnectionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
        .then(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .then(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE,
            ConnectionState.CHARACTERISTIC_READ)
        .then(ConnectionStep.AUTH_REQUEST, ConnectionState.NEXT_STATE)
        .then(ConnectionStep.AUTH_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .then(ConnectionStep.AUTO_CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
        .then(ConnectionStep.SEND_REQUEST, ConnectionState.NEXT_STATE)
        .then(ConnectionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .then(ConnectionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
        .then(ConnectionStep.FINISH, ConnectionState.CLOSE_CONNECTION)
        .apply(deviceKeyHolder);
  }

  @Override
  void configureTransitions(
      final StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine,
      final OnProgressCallback progressCallback
  ) {
    // All three read-response steps use ReadCharacteristicStep, and progressCallback goes only to
    // the connect, send, check and finish handlers.
    stateMachine.addHandler(ConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
    stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_REQUEST, new EncryptionStartCommand());
    stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(ConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new EncryptionCtrHandler());
    stateMachine.addHandler(ConnectionStep.AUTH_REQUEST, new SimpleCommandStep());
    stateMachine.addHandler(ConnectionStep.AUTH_READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(ConnectionStep.AUTO_CHECK_RESPONSE, new AuthResponseHandler());
    stateMachine.addHandler(ConnectionStep.SEND_REQUEST, new ServerConfigCommand(progressCallback));
    stateMachine.addHandler(ConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(ConnectionStep.CHECK_RESPONSE, new ServerConfigResponseHandler(progressCallback));
    stateMachine.addHandler(ConnectionStep.FINISH, new FinishStep(progressCallback));
  }

  @Override
  void onSuccess(
      final StateMachine<ConnectionState, ServerConnectionContext, GattProvider> stateMachine
  ) {
    this.connectionCompleteCallback.onComplete();
  }
}
