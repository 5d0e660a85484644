package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnConnectionCompleteCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Same event pairing as the encrypted connection but without the authentication steps. The context
 * carries the pin, owner id and device uid.
 */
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
    return StateMachine
        .builder(PlainConnectionStep.INIT)
        .startWith(PlainConnectionStep.CONNECT, ConnectionState.CONNECTED)
        .startWith(PlainConnectionStep.ENCRYPTION_CTR_REQUEST, ConnectionState.DISCOVERED)
        .startWith(PlainConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .startWith(PlainConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE,
            ConnectionState.CHARACTERISTIC_READ)
        .startWith(PlainConnectionStep.SEND_REQUEST, ConnectionState.NEXT_STATE)
        .startWith(PlainConnectionStep.READ_RESPONSE, ConnectionState.CHARACTERISTIC_WRITE)
        .startWith(PlainConnectionStep.CHECK_RESPONSE, ConnectionState.CHARACTERISTIC_READ)
        .startWith(PlainConnectionStep.FINISH, ConnectionState.CLOSE_CONNECTION)
        .build(deviceKeyHolder);
  }

  @Override
  void configureTransitions(
      final StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine,
      final OnProgressCallback progressCallback
  ) {
    stateMachine.addHandler(PlainConnectionStep.CONNECT, new ConnectStateHandler(progressCallback));
    // The encryption steps here use different handlers from EncryptedConnection, though the events
    // driving them are the same.
    stateMachine.addHandler(PlainConnectionStep.ENCRYPTION_CTR_REQUEST, new WriteEncryptionRequestStep());
    stateMachine.addHandler(PlainConnectionStep.ENCRYPTION_CTR_READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(PlainConnectionStep.ENCRYPTION_CTR_CHECK_RESPONSE, new CheckEncryptionResponseStep());
    stateMachine.addHandler(PlainConnectionStep.SEND_REQUEST, new WriteUuidStep(progressCallback));
    stateMachine.addHandler(PlainConnectionStep.READ_RESPONSE, new ReadCharacteristicStep());
    stateMachine.addHandler(PlainConnectionStep.CHECK_RESPONSE, new CheckResponseStep(progressCallback));
    stateMachine.addHandler(PlainConnectionStep.FINISH, new FinishStep(progressCallback));
  }

  @Override
  void onSuccess(
      final StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine
  ) {
    // Signals completion with no result; nothing from the state machine is passed on.
    this.connectionCompleteCallback.onComplete();
  }
}
