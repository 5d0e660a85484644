/*
 * Navigation drawer that lists four destinations and, on a tap, refreshes the toolbar, closes the
 * activity's drawer and moves the Flow to that destination's key. Dependencies are injected and
 * the list is filled in onAttachedToWindow, so the injected fields must not be used before the
 * view is attached. Settings gets a rebuilt history with readings beneath it, while the other
 * entries set a single key. Callers use select to mark the entry for the current screen by its
 * Item index.
 */
package pl.miberen.miberen.ui.main.view.navigation

import android.content.Context
import android.content.pm.PackageInfo
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import flow.Direction
import flow.Flow
import flow.History
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_drawer.view.*
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.notification.NotificationsKey
import pl.miberen.miberen.ui.main.readings.ReadingsKey
import pl.miberen.miberen.ui.main.search.SearchKey
import pl.miberen.miberen.ui.main.settings.SettingsKey
import pl.miberen.miberen.utils.extensions.addDefaultItemDecoration
import pl.miberen.miberen.utils.extensions.getActivity

class MiberenDrawer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    @Inject lateinit var flowInstance: Flow
    @Inject lateinit var packageInfo: PackageInfo

    /**
     * Set by the owner; while it is null, navigation and select skip the toolbar refresh.
     */
    var toolbar: MiberenToolbar? = null

    private val adapter = NavigationAdapter()

    init {
        inflate(context, R.layout.view_drawer, this)
    }

    private fun initRecyclerView() {

        navigation_items.addDefaultItemDecoration(context)
        navigation_items.adapter = adapter

        // List order must match the Item indices, since select marks entries by position: readings
        // 0, search 1, notifications 2, settings 3.
        val items =
            listOf(
                NavigationItem(R.drawable.vd_signal_wifi_4, R.string.drawer_sensors, this::navigateToSensors),
                NavigationItem(R.drawable.vd_search, R.string.drawer_search, this::navigateToSearch),
                NavigationItem(R.drawable.vd_email, R.string.drawer_notifications, this::navigateToNotifications),
                NavigationItem(R.drawable.vd_settings, R.string.drawer_settings, this::navigateToSettings)
            )
        adapter.replaceAll(items)
    }

    private fun injectFields() {
        getActivity().activityComponent.inject(this)
    }

    private fun navigateToNotifications() {
        refreshView()
        flowInstance.set(NotificationsKey())
    }

    private fun navigateToSearch() {
        refreshView()
        flowInstance.set(SearchKey())
    }

    private fun navigateToSensors() {
        refreshView()
        flowInstance.set(ReadingsKey())
    }

    private fun navigateToSettings() {
        refreshView()
        // The new history holds readings and then settings, so going back from settings lands on
        // readings.
        flowInstance.setHistory(History.emptyBuilder().push(ReadingsKey()).push(SettingsKey()).build(), Direction.REPLACE)
    }

    private fun refreshView() {
        toolbar?.refresh()
        getActivity().closeDrawer()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout previews have no activity component, so injection and list setup are skipped
        // there.
        if (isInEditMode) {
            return
        }
        injectFields()
        initRecyclerView()

        version_text.text = StringBuilder().apply {
            append("v ")
            append(packageInfo.versionName)
        }.toString()
    }

    fun select(item: Item?) {
        toolbar?.refresh()
        // A null item passes -1, which matches none of the Item indices.
        adapter.select(item?.index ?: -1)
    }

    enum class Item(val index: Int) {
        READINGS(0),
        SEARCH(1),
        NOTIFICATION(2),
        SETTINGS(3);
    }
}
