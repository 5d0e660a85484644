/*
 * Supplies the DetailsKey Flow attached to one DetailsScreen, scoped per view component.
 */
package pl.miberen.miberen.di.application.activity.main.details

import android.view.View

import dagger.Module
import dagger.Provides

import flow.Flow

import pl.miberen.miberen.di.scope.ForView
import pl.miberen.miberen.ui.main.details.DetailsKey
import pl.miberen.miberen.ui.main.details.DetailsScreen

@Module
class DetailsScreenModule(val screen: DetailsScreen) {

    @Provides
    @ForView
    fun provideKey(): DetailsKey {
        // The double-bang throws if the screen's context carries no DetailsKey, so this module
        // must be used only for a screen Flow created with that key.
        return Flow.getKey<DetailsKey>(screen as View)!!
    }

}
