/*
 * Dagger subcomponent, scoped ForService, that injects a BluetoothService with both the Bluetooth
 * bindings and the foreground-service bindings.
 */
package pl.miberen.miberen.di.application.service

import dagger.Subcomponent
import pl.miberen.miberen.di.scope.ForService
import pl.miberen.miberen.service.bluetooth.BluetoothService

@ForService
@Subcomponent(modules = [BluetoothDeviceModule::class, ServiceModule::class])
interface BluetoothServiceComponent {
    fun inject(bluetoothService: BluetoothService)
}
