/*
 * Navigation key for the readings screen, supplying its layout, its title string and the drawer
 * entry to mark as selected; it is annotated for Parceler serialization.
 */
package pl.miberen.miberen.ui.main.readings

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

@Parcel
class ReadingsKey : Navigation.ClassKey() {
    override val layoutId: Int get() = R.layout.screen_readings

    override val title: Int? get() = R.string.readings_title

    override val drawerItemSelected: MiberenDrawer.Item? get() = MiberenDrawer.Item.READINGS
}
