/*
 * Writes a three-byte frame to the write characteristic: 0xAA, 0x08 and a post-update state byte
 * taken from the FirmwareUpdate context. No CRC or encryption is added.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class ResetDeviceCommand extends GattCharacteristicLocator<FirmwareUpdate> {
    @Override
    public void handle(
            StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState nextState,
            GattProvider gattProvider) {
        BluetoothGattCharacteristic characteristic = this.getWriteCharacteristic(gattProvider.getGatt());

        final FirmwareUpdate update = stateMachine.getContext();
        final byte postUpdateState;
        FirmwareUpdate.PostUpdateAction action = update.getAfterUpdateAction();
        // RESET_TO_APPLICATION sends 0x11 and AFTER_UPDATE sends 0x10. Every other action,
        // including null, falls through to 0x20.
        if (action == FirmwareUpdate.PostUpdateAction.RESET_TO_APPLICATION) {
            postUpdateState = (byte) 0x11;
        } else if (action == FirmwareUpdate.PostUpdateAction.AFTER_UPDATE) {
            postUpdateState = (byte) 0x10;
        } else {
            postUpdateState = (byte) 0x20;
        }

        // No progress is reported and no event is fired here.
        characteristic.setValue(new byte[]{(byte) 0xaa, 0x08, postUpdateState});
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
