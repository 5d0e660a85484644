/*
 * Navigation key for the notifications screen: it supplies the title, the drawer item to highlight
 * and the layout, and it is parceled through the NotificationsKey$$Parcelable wrapper.
 */
package pl.miberen.miberen.ui.main.notification

import org.parceler.Parcel

import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.utils.Navigation
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer

@Parcel
class NotificationsKey() : Navigation.ClassKey()
{
    override val title: Int?
        get() = R.string.notifications_title

    override val drawerItemSelected: MiberenDrawer.Item?
        get() = MiberenDrawer.Item.NOTIFICATION

    override val layoutId: Int
        get() = R.layout.screen_notification
}
