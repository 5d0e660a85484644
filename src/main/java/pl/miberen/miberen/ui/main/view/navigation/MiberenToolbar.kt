/*
 * A toolbar that inflates its own layout and switches between a normal mode and an action mode.
 * Normal mode shows the menu icon, the title, an optional subtitle and a custom view. Action mode
 * shows the back icon, the action-mode text and a supplied view. refreshVisibility derives every
 * child's visibility from isInActionMode and subtitleText, so any code that changes either must
 * call it afterwards. The injected scan status observable drives a scanning animation: the toolbar
 * registers in init and on attach, and unregisters on detach.
 */
package pl.miberen.miberen.ui.main.view.navigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_toolbar.view.*
import pl.miberen.miberen.R
import pl.miberen.miberen.observable.ScanStatusObservable
import pl.miberen.miberen.utils.extensions.getActivity
import timber.log.Timber

class MiberenToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : Toolbar(context, attrs, defStyleAttr) {
    /**
     * Filled by injectFields through the host activity's component. Every use checks isInitialized
     * first, so if injection has not happened, scan status handling is skipped.
     */
    @Inject lateinit var scanStatusObservable: ScanStatusObservable
    private var subtitleText: CharSequence? = null
    private var isInActionMode: Boolean = false
    private var onModeExited: (() -> Unit)? = null

    init {
        Timber.i("init")
        // Inflation runs first so that child views such as scanning_anim exist before
        // handleScanStatus can be called.
        inflate(context, R.layout.view_toolbar, this)
        injectFields()
        // Registration is skipped in the layout editor preview (isInEditMode).
        if (!isInEditMode) {
            if (::scanStatusObservable.isInitialized) {
                scanStatusObservable.register(this, ::handleScanStatus)
            }
        }
    }

    private fun handleScanStatus(isScanning: Boolean) {
        // On each true update a new animated drawable is created and started. A false update
        // clears the image and hides the view.
        if (isScanning) {
            (AnimatedVectorDrawableCompat.create(context, R.drawable.avd_scanning) as AnimatedVectorDrawableCompat).apply {
                scanning_anim.setImageDrawable(this)
                start()
            }
            scanning_anim.visibility = View.VISIBLE
        } else {
            scanning_anim.setImageDrawable(null)
            scanning_anim.visibility = View.GONE
        }
    }

    private fun injectFields() = getActivity().activityComponent.inject(this)

    /**
     * Sets all child visibilities from the two state fields. For example, with isInActionMode
     * false and subtitleText "x", the title, subtitle, menu icon and custom view are visible, and
     * the back icon, action text and action view are gone.
     */
    private fun refreshVisibility() {
        action_mode_view.visibility = if (isInActionMode) View.VISIBLE else View.GONE
        custom_view.visibility = if (!isInActionMode) View.VISIBLE else View.GONE
        menu_icon.visibility = if (!isInActionMode) View.VISIBLE else View.GONE
        back_icon.visibility = if (isInActionMode) View.VISIBLE else View.GONE
        title_tv.visibility = if (!isInActionMode) View.VISIBLE else View.GONE
        // The subtitle is visible only when one has been set and the toolbar is not in action
        // mode, so setting null hides it.
        subtitle_tv.visibility = if (subtitleText != null && !isInActionMode) View.VISIBLE else View.GONE
        action_mode_text.visibility = if (isInActionMode) View.VISIBLE else View.GONE
    }

    private fun setInActionMode(value: Boolean) {
        isInActionMode = value
    }

    fun addCustomView(view: View) {
        custom_view.removeAllViews()
        custom_view.addView(view)
    }

    fun exitActionMode() {
        // The guard makes repeated calls do nothing, which lets refresh call this unconditionally.
        if (!isInActionMode) return
        setInActionMode(false)
        refreshVisibility()
    }

    fun isInActionMode() = isInActionMode

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isInEditMode) return
        if (::scanStatusObservable.isInitialized) {
            scanStatusObservable.apply {
                // Replays the last known scan state, if there is one, so a scan already running
                // shows as soon as the toolbar is attached.
                latestIsScanning?.let { handleScanStatus(it) }
                register(this@MiberenToolbar, ::handleScanStatus)
            }
        }
        back_icon.setOnClickListener {
            // The callback runs before the mode is left, so during the callback isInActionMode
            // still returns true.
            onModeExited?.invoke()
            exitActionMode()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Undoes the registration made when the view was attached.
        if (::scanStatusObservable.isInitialized) {
            scanStatusObservable.unregister(this)
        }
    }

    /**
     * Returns to normal mode and removes any custom view, leaving the title and subtitle
     * unchanged.
     */
    fun refresh() {
        exitActionMode()
        custom_view.removeAllViews()
    }

    fun setDrawer(navigation_drawer: DrawerLayout?) {
        // A null drawer leaves the menu icon clickable, but a click then does nothing.
        menu_icon.setOnClickListener { navigation_drawer?.openDrawer(GravityCompat.START) }
    }

    override fun setSubtitle(subtitle: CharSequence?) {
        // The subtitle is stored separately because refreshVisibility decides the subtitle's
        // visibility from this field.
        subtitleText = subtitle
        subtitle_tv.text = subtitle
        refreshVisibility()
    }

    override fun setTitle(title: CharSequence?) {
        // The text is written to the inflated title_tv.
        title_tv.text = title
        refreshVisibility()
    }

    /**
     * Resolves the string resource and delegates to the private overload.
     */
    fun showActionMode(@StringRes id: Int, view: View, onModeExited: (() -> Unit)? = null) = showActionMode(context.getString(id), view, onModeExited)

    private fun showActionMode(title: String, view: View, onModeExited: (() -> Unit)? = null) {
        // Replaces any previous exit callback and action view. The callback is kept until the back
        // icon is clicked.
        this.onModeExited = onModeExited
        setInActionMode(true)
        action_mode_view.removeAllViews()
        action_mode_view.addView(view)
        refreshVisibility()
        action_mode_text.text = title
    }

}
