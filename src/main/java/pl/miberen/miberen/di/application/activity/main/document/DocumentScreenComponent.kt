/*
 * Dagger subcomponent, scoped ForView, that injects a DocumentScreen using the bindings from
 * DocumentScreenModule.
 */
package pl.miberen.miberen.di.application.activity.main.document

import dagger.Subcomponent
import pl.miberen.miberen.di.scope.ForView
import pl.miberen.miberen.ui.main.document.DocumentScreen

@Subcomponent(modules = [DocumentScreenModule::class])
@ForView
interface DocumentScreenComponent {
    fun inject(screen: DocumentScreen)
}
