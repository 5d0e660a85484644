/*
 * View-scoped child of MainActivityComponent that injects a DetailsScreen with DetailsScreenModule
 * and the inherited activity bindings.
 */
package pl.miberen.miberen.di.application.activity.main.details

import dagger.Subcomponent

import pl.miberen.miberen.di.scope.ForView
import pl.miberen.miberen.ui.main.details.DetailsScreen

@Subcomponent(modules = [DetailsScreenModule::class])
@ForView
interface DetailsScreenComponent {
    fun inject(screen: DetailsScreen)
}
