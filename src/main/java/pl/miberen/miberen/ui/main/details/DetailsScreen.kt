/*
 * Custom layout that shows one sensor's details in tabbed pages. When inflation finishes, it
 * injects the key and the use case from the activity's component. Attaching links the tabs to the
 * pager and loads the sensor by the key's id, and the loaded sensor fills the toolbar, the pager
 * adapter and the tab icons. Injection must come before attachment, since attachment reads the
 * injected fields.
 */
package pl.miberen.miberen.ui.main.details

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import pl.miberen.miberen.R
import pl.miberen.miberen.di.application.activity.main.details.DetailsScreenModule
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.domain.usecase.sensor.GetSensorByIdUseCase
import pl.miberen.miberen.ui.main.details.utils.DetailsViewPagerAdapter
import pl.miberen.miberen.ui.main.view.navigation.MiberenToolbar
import pl.miberen.miberen.utils.extensions.getActivity
import timber.log.Timber
import javax.inject.Inject

class DetailsScreen @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private lateinit var adapter: DetailsViewPagerAdapter

    @Inject
    lateinit var getSensorByIdUseCase: GetSensorByIdUseCase

    @Inject
    lateinit var key: DetailsKey


    /**
     * The pager adapter is set before the tab icons, because the linked TabLayout populates its
     * tabs from the adapter. A tab that does not exist makes getTabAt return null, and its icon is
     * skipped.
     */
    private fun initialize(sensor: Sensor) {
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).title = sensor.name
        getActivity().findViewById<MiberenToolbar>(R.id.toolbar).subtitle = sensor.serial
        adapter = DetailsViewPagerAdapter(context)
        adapter.initialize(sensor)
        val pager = findViewById<ViewPager> (R.id.pager)
        pager.adapter = adapter
        pager.currentItem = adapter.getPositionToDisplay()
        adapter.getIcons().forEachIndexed { index, i ->
            setTab(index, i)
        }
    }

    private fun injectFields() {
        getActivity()
                .activityComponent
                .plus(DetailsScreenModule(this))
                .inject(this)
    }

    @SuppressLint("InflateParams")
    private fun setTab(index: Int, drawable: Int) {
        // Inflated without a parent, so the layout's root attributes are not applied to the custom
        // tab view.
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_tab_icon, null)
        val tabView = inflate.findViewById<AppCompatImageView>(R.id.tab_view)
        tabView.setImageResource(drawable)
        findViewById<TabLayout>(R.id.tabs).getTabAt(index)?.customView = inflate
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // In edit mode (layout preview) there is no activity component or data, so loading is
        // skipped.
        if (isInEditMode) return

        Timber.i("DetailsScreen attached: " + key.sensorId)
        findViewById<TabLayout>(R.id.tabs).setupWithViewPager(findViewById(R.id.pager))
        // A null sensor from the use case makes checkNotNull throw instead of initializing the
        // screen.
        getSensorByIdUseCase.invoke(key.sensorId,
                { sensor -> initialize(checkNotNull(sensor)) },
                { Timber.e(it) })

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Timber.i("DetailsScreen detached")

    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Injection is skipped in edit mode as well, which leaves both lateinit fields unset
        // there.
        if (isInEditMode) return

        injectFields()
    }

}
