/*
 * Turns on notifications for the primary characteristic in two steps. First it enables them
 * locally on the BluetoothGatt, then it writes the enable value to the characteristic's
 * configuration descriptor on the device. The step reads nothing from the context, so it works
 * with any context type.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.util.UUID;

import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateMachine;

class EnableNotificationsStep<CONTEXT extends StateContext> extends GattCharacteristicLocator<CONTEXT> {

    /**
     * This is the standard Bluetooth Client Characteristic Configuration descriptor UUID, 0x2902.
     */
    private static UUID descriptorUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Override
    public void handle(
            StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
            ConnectionState state,
            GattProvider gattProvider) {
        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic ch = getPrimaryCharacteristic(gatt);
        if (ch != null) {
            gatt.setCharacteristicNotification(ch, true);

            BluetoothGattDescriptor descriptor = ch.getDescriptor(descriptorUuid);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        } else {
            throw new IllegalStateException("Can't read characteristic");
        }
    }
}
