/*
 * Navigation key that opens the sensor details screen for one sensor id and binary flag, inflating
 * screen_details with no drawer item selected and no title.
 */
package pl.miberen.miberen.ui.main.details

import org.parceler.Parcel
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

@Parcel(Parcel.Serialization.BEAN)
data class DetailsKey(var sensorId: Long = 0,
                      var isBinary: Boolean = false) :
        Navigation.ClassKey() {

    override val layoutId: Int
        get() = R.layout.screen_details

    override val drawerItemSelected: MiberenDrawer.Item?
        get() = null

    override val title: Int?
        get() = null

}
