/*
 * Starts an asynchronous BluetoothGatt read of the characteristic held in the GattContext; the
 * value is delivered through the GATT callback, and this handler raises no event itself.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateMachine;

class ReadCharacteristicStep<CONTEXT extends StateContext> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(
            final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
            final ConnectionState currentState,
            final GattProvider gattProvider) {

        // The provider must be a GattContext; any other GattProvider throws ClassCastException
        // here.
        final GattContext holder = (GattContext) gattProvider;
        final BluetoothGatt gatt = holder.getGatt();
        final BluetoothGattCharacteristic responseCharacteristic = holder.getCharacteristic();
        gatt.readCharacteristic(responseCharacteristic);
    }
}
