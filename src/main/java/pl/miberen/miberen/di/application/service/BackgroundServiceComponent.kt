/*
 * Dagger subcomponent, scoped ForService, that injects a BackgroundService with ServiceModule's
 * notification, manager and lock bindings.
 */
package pl.miberen.miberen.di.application.service

import dagger.Subcomponent
import pl.miberen.miberen.di.scope.ForService
import pl.miberen.miberen.service.background.BackgroundService

@Subcomponent(modules = [ServiceModule::class])
@ForService
interface BackgroundServiceComponent {
    fun inject(backgroundService: BackgroundService)
}
