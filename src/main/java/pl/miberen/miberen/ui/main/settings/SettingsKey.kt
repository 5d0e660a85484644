/*
 * Navigation key for the settings screen that supplies its drawer item, title string and layout.
 * @Parcel lets Parceler carry it through the wrapper class.
 */
package pl.miberen.miberen.ui.main.settings

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

@Parcel
class SettingsKey : Navigation.ClassKey() {

    override val drawerItemSelected: MiberenDrawer.Item? get() = MiberenDrawer.Item.SETTINGS

    override val title: Int? get() = R.string.settings_title

    override val layoutId get() = R.layout.screen_settings
}
