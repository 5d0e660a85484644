/*
 * Dagger component for the application scope, assembled from four modules; bindings marked
 * ForApplication are created once per component instance. plus with a MainActivityModule and the
 * three no-argument methods create subcomponents that inherit these bindings. The inject methods
 * fill the injected members of the application, the SMS receiver and the alarm activity.
 */
package pl.miberen.miberen.di.application

import dagger.Component
import pl.miberen.miberen.Application
import pl.miberen.miberen.di.application.activity.main.MainActivityComponent
import pl.miberen.miberen.di.application.activity.main.MainActivityModule
import pl.miberen.miberen.di.application.service.AlarmServiceComponent
import pl.miberen.miberen.di.application.service.BackgroundServiceComponent
import pl.miberen.miberen.di.application.service.BluetoothServiceComponent
import pl.miberen.miberen.di.scope.ForApplication
import pl.miberen.miberen.service.background.receivers.SmsReceiver
import pl.miberen.miberen.ui.alarm.AlarmActivity

@ForApplication
@Component(modules = [ApplicationModule::class, RepositoryModuleDbFlow::class, RemoteModule::class, DeviceModule::class])
interface ApplicationComponent {

    /* Subcomponents */
    operator fun plus(module: MainActivityModule): MainActivityComponent
    fun plusAlarmService(): AlarmServiceComponent
    fun plusBackgroundService(): BackgroundServiceComponent
    fun plusBluetoothService(): BluetoothServiceComponent

    /* Inject classes */
    fun inject(application: Application)
    fun inject(smsReceiver: SmsReceiver)
    fun inject(activity: AlarmActivity)
}
