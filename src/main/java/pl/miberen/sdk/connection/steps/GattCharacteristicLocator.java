/*
 * Base for the connection step handlers, giving them lookups of the device's GATT characteristics
 * by fixed UUIDs. Each lookup first fetches the owning service and throws IllegalStateException if
 * the device does not expose it. The characteristic lookup result is returned as is, so it is null
 * when the service lacks that characteristic. Subclasses pick the characteristic that fits the
 * command they write or read.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateHandler;

abstract class GattCharacteristicLocator<C extends StateContext> implements StateHandler<ConnectionState, C, GattProvider> {
    /**
     * The primary service and its characteristic share one UUID.
     */
    private static UUID primaryServiceUuid = UUID.fromString("1c30F101-5144-37b7-804c-3dd7b2425b54");
    private static UUID primaryCharacteristicUuid = UUID.fromString("1c30F101-5144-37b7-804c-3dd7b2425b54");
    private static UUID secondaryServiceUuid = UUID.fromString("d150cdfa-97c7-5f87-5445-abd82961df32");
    /**
     * The write and read characteristics both live in this one data service.
     */
    private static UUID dataServiceUuid = UUID.fromString("cc5fc457-ac66-11e9-a2a3-2a2ae2dbcce4");
    private static UUID writeCharacteristicUuid = UUID.fromString("cc5f5a3a-ac66-11e9-a2a3-2a2ae2dbcce4");
    private static UUID readCharacteristicUuid = UUID.fromString("cc5f5b8e-ac66-11e9-a2a3-2a2ae2dbcce4");

    BluetoothGattCharacteristic getWriteCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService dataService = gatt.getService(dataServiceUuid);
        if (dataService == null) {
            throw new IllegalStateException("Can't read characteristic");
        }

        return dataService.getCharacteristic(writeCharacteristicUuid);
    }

    BluetoothGattCharacteristic getReadCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService dataService = gatt.getService(dataServiceUuid);
        if (dataService == null) {
            throw new IllegalStateException("Can't read characteristic");
        }

        return dataService.getCharacteristic(readCharacteristicUuid);
    }

    protected BluetoothGattCharacteristic getPrimaryCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService service = gatt.getService(primaryServiceUuid);
        if (service == null) {
            throw new IllegalStateException("Can't read characteristic");
        }

        return service.getCharacteristic(primaryCharacteristicUuid);
    }

    /**
     * The characteristic is looked up with the service's own UUID, so the device must expose a
     * characteristic with that same UUID.
     */
    BluetoothGattCharacteristic getSecondaryCharacteristic(BluetoothGatt gatt) {
        BluetoothGattService secondaryService = gatt.getService(secondaryServiceUuid);
        if (secondaryService == null) {
            throw new IllegalStateException("Can't read characteristic");
        }

        return secondaryService.getCharacteristic(secondaryServiceUuid);
    }
}
