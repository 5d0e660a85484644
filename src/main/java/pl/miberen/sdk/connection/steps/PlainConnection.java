/*
 * Runs a connection keyed by a PIN and owner id, building a DeviceKeyHolder from the device
 * address, PIN, owner id and UID. It lays out the ConnectionStep2 steps and binds a handler to
 * each step after INIT. The flow connects, exchanges the encryption counter, writes a request,
 * reads and checks its reply, and finishes on CLOSE_CONNECTION. onSuccess then reports completion
 * through the callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

class PlainConnection extends ConnectionOperation<DeviceKeyHolder> {

  private final OnConnectionCompleteCallback connectionCompleteCallback;

  PlainConnection(final Context context,
                  final BluetoothDevice bluetoothDevice,
                  final OnProgressCallback progressCallback,
                  final OnErrorCallback errorCallback,
                  final OnConnectionCompleteCallback connectionCompleteCallback,
                  final String pin,
                  final int ownerId,
                  final String deviceUid) {
    super(context,
        bluetoothDevice,
        progressCallback,
        errorCallback,
        new DeviceKeyHolder(bluetoothDevice.getAddress(), pin, ownerId, deviceUid));
    this.connectionCompleteCallback = connectionCompleteCallback;
  }

  @Override
  StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> createTransitions(
      final DeviceKeyHolder deviceKeyHolder) {
    // Steps are paired with events in the order they are raised: CONNECTED and DISCOVERED from
    // GattCallbackHandler, then CHARACTERISTIC_WRITE after each write and CHARACTERISTIC_READ
    // after each read. NEXT_STATE follows once the counter reply has been checked.
    return StateMachine
        .builder(ConnectionStep2.INIT)
        .then(ConnectionStep2.CONNECT, ConnectionState.CONNECTED)
        .then(ConnectionStep2.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
        .then(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .then(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE,
            ConnectionState.CHARACTERISTIC_READ)
        .then(ConnectionStep2.SEND_REQUEST, ConnectionState.NEXT_STATE)
        .then(ConnectionStep2.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .then(ConnectionStep2.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
        .then(ConnectionStep2.FINISH, ConnectionState.CLOSE_CONNECTION)
        .apply(deviceKeyHolder);
  }

  @Override
  void configureTransitions(
      final StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine,
      final OnProgressCallback progressCallback
  ) {
    stateMachine.addHandler(ConnectionStep2.CONNECT, new ConnectStateHandler(progressCallback));
    // Unlike EncryptedConnection, this flow uses WriteEncryptionRequestStep and
    // CheckEncryptionResponseStep for the counter exchange and has no authentication steps.
    stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
    stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(ConnectionStep2.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
    stateMachine.addHandler(ConnectionStep2.SEND_REQUEST, new WriteUuidStep(progressCallback));
    stateMachine.addHandler(ConnectionStep2.READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(ConnectionStep2.CHECK_RESPONSE, new CheckResponseStep(progressCallback));
    // FinishStep is also used by EncryptedConnection, and ReadCharacteristicStep serves both
    // read-response steps here.
    stateMachine.addHandler(ConnectionStep2.FINISH, new FinishStep(progressCallback));
  }

  @Override
  void onSuccess(
      final StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine
  ) {
    this.connectionCompleteCallback.onComplete();
  }
}
