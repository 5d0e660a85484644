package pl.miberen.miberen.service.bluetooth

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import javax.inject.Inject

import pl.miberen.miberen.observable.BluetoothServiceObservable

/**
 * BluetoothService registers this for the adapter's state changes, so the scan stops when the
 * adapter goes off and restarts when it is on again.
 */
class BluetoothStateReceiver
@Inject constructor(private val bluetoothServiceObservable: BluetoothServiceObservable) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {

        // The turning on/off states in between, and any other action, are ignored.
        if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) return
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> bluetoothServiceObservable.handleBluetoothStateOn()
            BluetoothAdapter.STATE_OFF -> bluetoothServiceObservable.handleBluetoothStateOff()
        }

    }
}
