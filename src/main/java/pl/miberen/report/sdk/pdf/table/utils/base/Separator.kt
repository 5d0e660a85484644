/*
 * A divider View whose background comes from a color resource, taken from the bgColor XML
 * attribute or else R.color.separator; the resolved ARGB value is kept in color.
 */
package pl.miberen.report.sdk.pdf.table.utils.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import pl.miberen.report.sdk.R

class Separator @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    private var colorId: Int = R.color.separator

    var color: Int = 0

    init {
        if (attrs != null) {
            val typedValue = context.obtainStyledAttributes(attrs, R.styleable.Separator)
            colorId = typedValue.getResourceId(R.styleable.Separator_bgColor, R.color.separator)
            typedValue.recycle()
        }
        setBgColor(colorId)
    }

    // Expects a color resource id, not an ARGB value: color receives the resolved value, while the
    // background is set from the resource id.
    fun setBgColor(color: Int) {
        this.color = ContextCompat.getColor(context, color)
        setBackgroundResource(color)
    }
}
