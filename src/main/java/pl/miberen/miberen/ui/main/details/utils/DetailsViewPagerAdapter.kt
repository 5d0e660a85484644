/*
 * Feeds a ViewPager with pages inflated from a fixed list of layouts. The page list starts empty
 * and the count is its size, so initialize must run before the pager shows anything. The caller
 * reads tab icons and the starting page from the inflated views.
 */
package pl.miberen.miberen.ui.main.details.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.ui.main.details.pages.export.Export

@SuppressLint("InflateParams")
class DetailsViewPagerAdapter(private val context: Context) : PagerAdapter() {

    private val layouts = arrayListOf(
        R.layout.screen_thresholds,
        R.layout.screen_export,
        R.layout.screen_charts
    )

    private val views = mutableListOf<View>()

    /**
     * The key returned by instantiateItem is the view itself, so identity comparison is enough.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean = o == view

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
        container.removeView(o as View)
    }

    /**
     * Every page is reported as gone after notifyDataSetChanged, so the pager rebuilds all pages
     * from the freshly inflated views.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun getCount(): Int = views.size

    fun getIcons() = views.map {
        // Views that do not implement the sub-view contract get the warning icon.
        if (it is DetailsPagerSubView) it.iconId else R.drawable.vd_warning
    }

    /**
     * The result is the index of the first Export page, or 1 when no view is an Export.
     */
    fun getPositionToDisplay() =
        views.indexOfFirst { it is Export }.let {
            if (it == -1) 1 else it
        }

    /**
     * Each call throws away the previous views, so the pages never accumulate across sensors.
     */
    fun initialize(sensor: Sensor) {
        views.clear()
        for (layout in layouts) {
            val view = LayoutInflater.from(context).inflate(layout, null)
            views.add(view)
        }
        notifyDataSetChanged()
        // Pages receive the sensor only after the pager has been told about the new views.
        views.forEach {
            if (it is DetailsPagerSubView) {
                it.onConnected(sensor)
            }
        }
    }
}
