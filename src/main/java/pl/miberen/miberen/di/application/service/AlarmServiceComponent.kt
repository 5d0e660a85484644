/*
 * Dagger subcomponent, scoped ForService, that injects an AlarmService with the AudioManager from
 * AlarmDeviceModule.
 */
package pl.miberen.miberen.di.application.service

import dagger.Subcomponent
import pl.miberen.miberen.di.scope.ForService
import pl.miberen.miberen.service.alarm.AlarmService

@ForService
@Subcomponent(modules = [AlarmDeviceModule::class])
interface AlarmServiceComponent {
    fun inject(bluetoothService: AlarmService)
}
