/*
 * A custom ConstraintLayout that is the view side of a notification presenter, listing
 * notifications in a RecyclerView through an adapter that reports item events back to this screen.
 * Order matters: onFinishInflate injects the presenter, onAttachedToWindow attaches to it and
 * wires the list and add controls, and onDetachedFromWindow detaches it. Presenter callbacks
 * change the adapter and then refresh whether the add button or the empty placeholder is shown. A
 * long press opens a toolbar action mode whose edit and delete icons forward to a dialog or to the
 * presenter.
 */
package pl.miberen.miberen.ui.main.notification

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import javax.inject.Inject
import kotlin.jvm.JvmOverloads
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.ui.main.notification.dialogs.EditNotificationDialog
import pl.miberen.miberen.ui.main.notification.utils.NotificationAdapter
import pl.miberen.miberen.ui.main.notification.utils.NotificationListener
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.extensions.getActivity

class NotificationsScreen @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), NotificationListener, NotificationContract.View {

    /**
     * Set by injectFields during onFinishInflate, and as lateinit any use before that throws, so
     * the attach in onAttachedToWindow relies on inflation having finished first.
     */
    @Inject
    lateinit var presenter: NotificationContract.Presenter

    /**
     * Passing this as the listener routes alarm toggles and long presses from list rows to
     * onAlarmCheckedChange and onNotificationLongClicked.
     */
    private val adapter = NotificationAdapter(this)

    override fun exitActionMode() {
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).exitActionMode()
    }

    override fun hideProgressDialog() {
        getActivity().hideProgressDialog()
    }

    override fun onAlarmCheckedChange(alarmType: Notification.AlarmType, notification: Notification, checked: Boolean) {
        presenter.updateAlarmCheckedState(alarmType, notification, checked)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // In a layout preview no presenter is injected, so the presenter work is skipped there.
        if (isInEditMode) return
        presenter.attach(this)
        // Runs on every attach, so a reattached screen binds the same adapter and click listeners
        // again.
        initialize()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (isInEditMode) return
        presenter.detach()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) return
        injectFields()
    }

    @SuppressLint("InflateParams")
    override fun onNotificationLongClicked(notification: Notification): Boolean {
        // When an action mode is already showing, returning true consumes the long press without
        // replacing it with one for this notification.
        if (getActivity().findViewById<MiberenToolbar>(R.id.toolbar).isInActionMode()) return true
        // Inflated without a parent because the toolbar receives the layout through
        // showActionMode.
        val actionModeLayout = LayoutInflater.from(context).inflate(R.layout.edit_delete_action_mode, null)
        actionModeLayout.findViewById<AppCompatImageView>(R.id.edit_icon).setOnClickListener {
            // Passing the tapped notification makes the dialog edit it, whereas
            // displayAddNotificationDialog passes null to create a new one.
            EditNotificationDialog(getActivity(), notification, presenter).show()
        }
        actionModeLayout.findViewById<AppCompatImageView>(R.id.delete_icon).setOnClickListener {
            presenter.deleteNotification(notification)
        }
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).showActionMode(R.string.notifications_edit_notification, actionModeLayout)
        return true
    }

    override fun removeNotification(notification: Notification) {
        adapter.remove(notification)
        // Every list change rechecks emptiness; deleting the last item, for example, hides the add
        // button and shows the placeholder.
        updateEmptyLabelVisibility()
    }

    override fun showNotifications(notifications: List<Notification>) {
        adapter.replaceAll(notifications)
        updateEmptyLabelVisibility()
    }

    override fun showProgressDialog() {
        getActivity().showProgressDialog()
    }

    override fun updateNotification(notification: Notification) {
        adapter.update(notification)
        updateEmptyLabelVisibility()
    }

    private fun displayAddNotificationDialog() {
        EditNotificationDialog(getActivity(), null, presenter).show()
        // Closes any open edit/delete action mode so it does not stay active while a new
        // notification is being added.
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).exitActionMode()
    }

    private fun initialize() {
        findViewById<RecyclerView>(R.id.list).adapter = adapter
        findViewById<LinearLayout>(R.id.empty).setOnClickListener { displayAddNotificationDialog() }
        findViewById<FloatingActionButton>(R.id.add_btn).setOnClickListener { displayAddNotificationDialog() }
    }

    private fun injectFields() {
        getActivity().activityComponent.inject(this)
    }

    // Shows the empty placeholder instead of the add button when there are no notifications
    private fun updateEmptyLabelVisibility() {
        val isEmpty = adapter.items.isEmpty()
        findViewById<FloatingActionButton>(R.id.add_btn).visibility = if (isEmpty) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.empty).visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
