/*
 * A service that only logs its own creation and destruction. Its injection hook is empty, so it
 * takes nothing from the application component.
 */
package pl.miberen.miberen.service.sms

import pl.miberen.miberen.di.application.ApplicationComponent
import pl.miberen.miberen.di.base.BaseService
import timber.log.Timber

class HeadlessSmsSendService : BaseService() {

    override fun onCreate() {
        super.onCreate()
        Timber.i("Service created")
    }

    override fun onDestroy() {
        Timber.i("Destroying Service")
        super.onDestroy()
    }

    override fun handleInjection(component: ApplicationComponent) = Unit
}
