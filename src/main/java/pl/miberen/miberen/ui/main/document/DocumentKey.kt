package pl.miberen.miberen.ui.main.document

import org.parceler.Parcel
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

/**
 * A document from the assets, shown by DocumentScreen. BEAN serialization needs a no-argument
 * constructor and var setters, and the default values provide both.
 */
@Parcel(Parcel.Serialization.BEAN)
data class DocumentKey(var fileName: String = "",
                       var titleId: Int = 0) :
        Navigation.ClassKey() {

    override val layoutId: Int
        get() = R.layout.screen_document

    override val drawerItemSelected: MiberenDrawer.Item?
        get() = null

    override val title: Int?
        get() = titleId
}
