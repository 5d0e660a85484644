/*
 * Fills one limit-exceedance summary block of a PDF page, for an upper or lower limit, after init
 * inflates its layout. bind picks the header, the limit label and a DecimalFormat by measurement
 * type. It then writes the limit value and the exceedance statistics from an ExceedingItem, and
 * shows the no-data text where the item or its longest-exceedance details are missing.
 */
package pl.miberen.miberen.export.pdf.pages.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import java.text.DecimalFormat
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.export.pdf.pages.summary.SummaryPage
import pl.miberen.miberen.utils.extensions.asMinuteString
import pl.miberen.miberen.utils.extensions.millisToHMS

class PdfSummaryExceedanceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  init {
    inflate(context, R.layout.pdf_view_summary_limit, this)
  }

  private fun showEmpty(limitValue: String) {
    findViewById<TextView>(R.id.value).text = limitValue
    findViewById<TextView>(R.id.amount_value).text = context.getString(R.string.pdf_no_data)
    findViewById<TextView>(R.id.total_time_value).text = context.getString(R.string.pdf_no_data)
    showEmptyLongest()
  }

  private fun showEmptyLongest() {
    findViewById<TextView>(R.id.longest_value).text = context.getString(R.string.pdf_no_data)
    findViewById<TextView>(R.id.begin_time_value).text = context.getString(R.string.pdf_no_data)
    findViewById<TextView>(R.id.limit_value).text = context.getString(R.string.pdf_no_data)
    findViewById<TextView>(R.id.average_value).text = context.getString(R.string.pdf_no_data)
  }

  fun bind(item: ExceedingItem?, isUpperLimit: Boolean, limitValue: Float, type: SummaryPage.Type) {
    val limitTypeTextId = if (isUpperLimit) R.string.pdf_limit_upper else R.string.pdf_limit_lower
    findViewById<TextView>(R.id.header).setText(limitTypeTextId)
    findViewById<TextView>(R.id.limit).text =
        if (isUpperLimit) context.getString(R.string.pdf_limit_maximum) else context.getString(R.string.pdf_limit_minimum)
    // One formatter serves the limit and the longest exceedance's limit and average, so all share
    // a unit; e.g. TEMPERATURE turns 21.36 into "21.4℃". The % sign and units are quoted as
    // literals, so HUMIDITY 45 gives "45%" and is not multiplied by 100.
    val formatter: DecimalFormat = when (type) {
      SummaryPage.Type.TEMPERATURE -> DecimalFormat("##0.0℃")
      SummaryPage.Type.HUMIDITY -> DecimalFormat("##0'%'")
      SummaryPage.Type.DIFFERENTIAL_PRESSURE -> DecimalFormat("##0 'Pa'")
      SummaryPage.Type.PRESSURE -> DecimalFormat("##0.0 'hPa'")
      SummaryPage.Type.INTERNAL_AIR_QUALITY -> DecimalFormat("##0")
    }
    // With no item the limit value is still shown, but amount and total time get the no-data text
    // rather than zeros, unlike the binary-state view.
    if (item == null) {
      showEmpty(formatter.format(limitValue))
      return
    }
    findViewById<TextView>(R.id.value).text = formatter.format(limitValue)
    findViewById<TextView>(R.id.amount_value).text = item.amount.toString()
    findViewById<TextView>(R.id.total_time_value).text = millisToHMS(item.totalTime)
    // Missing longest-exceedance details blank all four related fields, leaving amount and total
    // time in place.
    item.longestParams?.let {
      findViewById<TextView>(R.id.longest_value).text = millisToHMS(it.longest)
      findViewById<TextView>(R.id.begin_time_value).text = it.start.asMinuteString()
      findViewById<TextView>(R.id.limit_value).text = formatter.format(it.limit)
      findViewById<TextView>(R.id.average_value).text = formatter.format(it.average)
    } ?: run {
      showEmptyLongest()
    }
  }

  class ExceedingItem(
      val amount: Int,
      val totalTime: Long,
      val longestParams: LongestParams?
  )

  class LongestParams(
      val longest: Long,
      val start: DateTime,
      val limit: Double,
      val average: Double,
  )
}
