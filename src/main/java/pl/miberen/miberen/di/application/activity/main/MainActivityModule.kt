/*
 * Supplies the activity-level bindings for MainActivityComponent. It is built around one
 * MainActivity instance passed in by the caller. The activity and its Flow are scoped, so each
 * component instance shares them. Each presenter provider only maps a constructor-injected
 * concrete presenter to its contract interface.
 */
package pl.miberen.miberen.di.application.activity.main

import dagger.Module
import dagger.Provides

import flow.Flow

import pl.miberen.miberen.di.scope.ForActivity
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.details.pages.export.ExportContract
import pl.miberen.miberen.ui.main.details.pages.export.ExportPresenter
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsContract
import pl.miberen.miberen.ui.main.details.pages.limits.ThresholdsPresenter
import pl.miberen.miberen.ui.main.notification.NotificationContract
import pl.miberen.miberen.ui.main.notification.NotificationPresenter
import pl.miberen.miberen.ui.main.readings.ReadingsContract
import pl.miberen.miberen.ui.main.readings.ReadingsPresenter
import pl.miberen.miberen.ui.main.search.SearchContract
import pl.miberen.miberen.ui.main.search.SearchPresenter

@Module
class MainActivityModule(val activity: MainActivity) {

    @Provides
    @ForActivity
    fun provideActivity(): MainActivity {
        return activity
    }

    /**
     * Flow.get looks up the Flow attached to the activity's context, so Flow must already be
     * installed on the activity when this binding is first requested.
     */
    @Provides
    @ForActivity
    fun provideFlow(): Flow {
        return Flow.get(activity)
    }

    /**
     * Unscoped, so each injection builds a new ExportPresenter unless that class carries a scope
     * of its own.
     */
    @Provides
    fun provideExportPresenter(exportPresenter: ExportPresenter): ExportContract.Presenter {
        return exportPresenter
    }

    @Provides
    fun provideNotificationPresenter(presenter: NotificationPresenter): NotificationContract.Presenter {
        return presenter
    }

    @Provides
    fun provideReadingsPresenter(presenter: ReadingsPresenter): ReadingsContract.Presenter {
        return presenter
    }

    @Provides
    fun provideSearchPresenter(presenter: SearchPresenter): SearchContract.Presenter {
        return presenter
    }

    @Provides
    fun provideThresholdsPresenter(thresholdsPresenter: ThresholdsPresenter): ThresholdsContract.Presenter {
        return thresholdsPresenter
    }
}
