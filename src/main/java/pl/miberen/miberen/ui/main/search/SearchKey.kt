package pl.miberen.miberen.ui.main.search

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

/**
 * Parceler target so this key can be saved and restored with navigation state. It has no fields.
 */
@Parcel
class SearchKey: Navigation.ClassKey() {
    override fun getDrawerItemSelected() = MiberenDrawer.Item.SEARCH
    override fun getTitle() = R.string.search_title
    override fun getLayoutId() = R.layout.screen_search
}
