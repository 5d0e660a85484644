/*
 * Navigation key for the search screen, giving the drawer item to highlight, the title string and
 * the layout to inflate; @Parcel lets it be parcelled.
 */
package pl.miberen.miberen.ui.main.search

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

@Parcel
class SearchKey: Navigation.ClassKey() {
    override val drawerItemSelected get() = MiberenDrawer.Item.SEARCH
    override val title get() = R.string.search_title
    override val layoutId get() = R.layout.screen_search
}
