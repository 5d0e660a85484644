/*
 * Relays Bluetooth state changes and scan requests to every registered observer. Each method wraps
 * its event in a matching Action and calls every callback synchronously on the caller's thread.
 * Observers tell the events apart by branching on the sealed Action.
 */
package pl.miberen.miberen.observable

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForApplication

@ForApplication
class BluetoothServiceObservable @Inject constructor() :
    BaseObservable<BluetoothServiceObservable.Action>() {

    fun handleBluetoothStateOff() {
        observers.values.forEach { it(Action.BluetoothStateOff) }
    }

    fun handleBluetoothStateOn() {
        observers.values.forEach { it(Action.BluetoothStateOn) }
    }

    fun restartScan() {
        observers.values.forEach { it(Action.RestartScan) }
    }

    /**
     * The forced flag is passed unchanged inside the action; each observer decides what it means.
     */
    fun startScan(forced: Boolean = false) {
        observers.values.forEach { it(Action.StartScan(forced)) }
    }

    fun startScanForAll(forced: Boolean = false) {
        observers.values.forEach { it(Action.StartScanForAll(forced)) }
    }

    /**
     * The parameterless actions are singletons, so observers can match them by identity. The scan
     * actions are classes so that each one can carry its own forced flag.
     */
    sealed class Action {
        object BluetoothStateOn : Action()
        object BluetoothStateOff : Action()
        object RestartScan : Action()
        class StartScan(val forced: Boolean) : Action()
        class StartScanForAll(val forced: Boolean) : Action()
    }
}
