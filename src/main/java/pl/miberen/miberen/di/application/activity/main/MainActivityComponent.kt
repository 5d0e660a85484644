/*
 * Activity-scoped Dagger subcomponent that injects fields into the main activity and into the
 * screens, dialogs, settings fragments and navigation views shown inside it. It draws on
 * MainActivityModule and on whatever it inherits from its parent component. The @ForActivity
 * bindings (the activity and its Flow) are created once per instance of this component, so every
 * target injected through the same instance shares them. Per-screen child components are made
 * through the plus operators and inherit all of these bindings.
 */
package pl.miberen.miberen.di.application.activity.main

import dagger.Subcomponent

import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenComponent
import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenModule
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenComponent
import pl.miberen.miberen.di.application.activity.main.document.DocumentScreenModule
import pl.miberen.miberen.di.scope.ForActivity
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.details.pages.chart.Charts
import pl.miberen.miberen.ui.main.details.pages.chart.dialogs.ChartDialog
import pl.miberen.miberen.ui.main.details.pages.export.Export
import pl.miberen.miberen.ui.main.details.pages.limits.Thresholds
import pl.miberen.miberen.ui.main.dialogs.encryption.EncryptionKeyDialog
import pl.miberen.miberen.ui.main.dialogs.warranty.WarrantyDialog
import pl.miberen.miberen.ui.main.notification.NotificationsScreen
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog
import pl.miberen.miberen.ui.main.readings.ReadingsScreen
import pl.miberen.miberen.ui.main.readings.dialogs.DeleteConfirmDialog
import pl.miberen.miberen.ui.main.readings.dialogs.PasswordProtectDialog
import pl.miberen.miberen.ui.main.search.SearchScreen
import pl.miberen.miberen.ui.main.settings.dialogs.ErrorLogDialog
import pl.miberen.miberen.ui.main.settings.dialogs.ExportSettingsDialog
import pl.miberen.miberen.ui.main.settings.dialogs.GmailDialog
import pl.miberen.miberen.ui.main.settings.fragments.AboutSettingsFragment
import pl.miberen.miberen.ui.main.settings.fragments.ExportSettingsFragment
import pl.miberen.miberen.ui.main.settings.fragments.MainSettingsFragment
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar

@ForActivity
@Subcomponent(modules = [MainActivityModule::class])
interface MainActivityComponent {
    // --- INJECT SCREENS & VIEWS ---
    fun inject(view: Charts)
    /**
     * Dagger injects by the declared parameter type, so passing a subclass injects only the fields
     * declared on ChartDialog and its supertypes. Any new screen or dialog needs its own method
     * here.
     */
    fun inject(dialog: ChartDialog)
    fun inject(view: Export)
    fun inject(view: Thresholds)
    fun inject(screen: NotificationsScreen)
    fun inject(dialog: EditNotificationDialog)
    fun inject(screen: ReadingsScreen)
    fun inject(dialog: DeleteConfirmDialog)
    fun inject(dialog: PasswordProtectDialog)
    fun inject(screen: SearchScreen)
    fun inject(fragment: AboutSettingsFragment)
    fun inject(dialog: ErrorLogDialog)
    fun inject(fragment: ExportSettingsFragment)
    fun inject(dialog: ExportSettingsDialog)
    fun inject(dialog: GmailDialog)
    fun inject(fragment: MainSettingsFragment)
    fun inject(dialog: WarrantyDialog)
    fun inject(dialog: EncryptionKeyDialog)

    /**
     * These custom views are injected through the same activity component, so they share the
     * activity's Flow with the screens.
     */
    fun inject(view: MiberenDrawer)
    fun inject(view: MiberenToolbar)

    // --- INJECT ACTIVITY ---
    fun inject(activity: MainActivity)

    // --- SUB COMPONENTS ---
    operator fun plus(module: DetailsScreenModule): DetailsScreenComponent
    /**
     * Like the details overload above, this creates a child component that takes the supplied
     * module and inherits every binding of this component.
     */
    operator fun plus(module: DocumentScreenModule): DocumentScreenComponent
}
