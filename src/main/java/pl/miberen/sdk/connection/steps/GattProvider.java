/*
 * Gives step handlers the BluetoothGatt they write to and read from.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;

interface GattProvider {

    BluetoothGatt getGatt();
}
