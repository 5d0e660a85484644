/*
 * Replaces the single screen view inside the activity's container whenever Flow moves to a new
 * key. dispatch saves the outgoing view's state under the origin key and inflates the destination
 * layout in a context that Flow creates. It then updates the drawer selection and the toolbar, and
 * restores any saved state for the destination before it reports completion. Every key must extend
 * the nested ClassKey, which supplies the layout, an optional title resource and the drawer item.
 */
package pl.miberen.miberen.ui.main.utils

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import flow.Direction
import flow.Dispatcher
import flow.Flow
import flow.Traversal
import flow.TraversalCallback
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.settings.SettingsKey
import pl.miberen.miberen.ui.main.settings.SettingsScreen
import pl.miberen.miberen.ui.main.view.navigation.MiberenDrawer
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import timber.log.Timber

class Navigation(private val activity: MainActivity) : Dispatcher {

    /**
     * This is the contract for every destination key; dispatch throws an AssertionError for any
     * key that does not extend it.
     */
    abstract class ClassKey : flow.ClassKey() {
        @get:StringRes
        abstract val title: Int?

        @get:LayoutRes
        abstract val layoutId: Int

        abstract val drawerItemSelected: MiberenDrawer.Item?
    }

    override fun dispatch(traversal: Traversal, callback: TraversalCallback) {
        Timber.i("Navigating " + traversal.direction + " from " + traversal.origin + " to " + traversal.destination)
        val destKey = traversal.destination.top<Any>() as Any
        val layout = activity.findViewById<ViewGroup>(R.id.container)
        // Only the first child is treated as the current screen. An empty container skips both the
        // state save and the key comparison.
        if (layout.childCount > 0) {
            val currentView = layout.getChildAt(0)
            if (traversal.origin != null) {
                traversal.getState(traversal.origin!!.top()).save(currentView)
            }
            // Settings screens are always re-inflated, even when the key is unchanged
            if (destKey == Flow.getKey<Any>(currentView) && destKey !is SettingsKey) {
                // For the same non-settings key, the existing view is kept and nothing is
                // re-inflated, but its state was still saved above.
                callback.onTraversalCompleted()
                return
            } else {
                layout.removeAllViews()
            }
        }
        val screen = destKey as? ClassKey
                ?: throw AssertionError("Screen Key " + destKey + " must inherit from Navigation.ClassKey")
        val contextToUse = traversal.createContext(destKey, activity)
        val incomingView = LayoutInflater.from(contextToUse).inflate(screen.layoutId, layout, false)

        (incomingView as? SettingsScreen)?.showPreviouslyDisplayedFragment = traversal.direction == Direction.BACKWARD

        activity.findViewById<MiberenDrawer>(R.id.drawer).select(screen.drawerItemSelected)

        // A null title falls back to the app name in upper case.
        val title = if (screen.title != null)
            activity.getString(screen.title!!)
        else
            activity.getString(R.string.app_name).toUpperCase()
        activity.findViewById<MiberenToolbar>(R.id.toolbar).title = title
        activity.findViewById<MiberenToolbar>(R.id.toolbar).subtitle = null

        layout.addView(incomingView)

        // Saved state is restored only after the view has been added to the container.
        traversal.getState(traversal.destination.top()).restore(incomingView)
        callback.onTraversalCompleted()
    }
}
