package pl.miberen.miberen.ui.main.readings

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

/**
 * Serializable through Parceler; having no fields, only an identity id crosses the parcel.
 */
@Parcel
class ReadingsKey : Navigation.ClassKey() {
    override fun getLayoutId(): Int = R.layout.screen_readings

    override fun getTitle(): Int? = R.string.readings_title

    override fun getDrawerItemSelected(): MiberenDrawer.Item? = MiberenDrawer.Item.READINGS
}
