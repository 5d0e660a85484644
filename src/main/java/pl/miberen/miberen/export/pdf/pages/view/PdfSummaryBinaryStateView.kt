/*
 * Renders one alarm or leakage summary block of a PDF page by inflating a fixed layout into itself
 * and filling its text views. setDisplay picks a per-type formatter for the header text. Both the
 * XML path in init and bind use it. bind then fills counts and times from a BinaryStateItem, or
 * falls back to placeholders.
 */
package pl.miberen.miberen.export.pdf.pages.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.soywiz.klock.DateTime
import pl.miberen.miberen.R
import pl.miberen.miberen.export.pdf.pages.summary.BinarySummaryPage
import pl.miberen.miberen.utils.extensions.asMinuteString
import pl.miberen.miberen.utils.extensions.millisToHMS

class PdfSummaryBinaryStateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

  init {
    inflate(context, R.layout.pdf_view_summary_binary_state, this)
    attrs?.let {
      // Attributes are read only when the view is inflated from XML. Both values are copied out
      // before recycle, and setDisplay runs after it.
      context.obtainStyledAttributes(attrs, R.styleable.PdfSummaryBinaryStateView)
          .apply {
            // Styleable indices: 1 holds the initial state flag, 0 the state type
            val shouldDisplayIfFalse = getBoolean(1, true)
            // Any stored type other than 0 or 1 throws, so a new enum value needs a branch here as
            // well as in setDisplay.
            val type = when (getInt(0, 0)) {
              0 -> BinarySummaryPage.Type.ALARM
              1 -> BinarySummaryPage.Type.LEAKAGE
              else -> throw IllegalStateException()
            }
            recycle()
            // The boolean attribute is passed as isTriggered, so with no value set the header
            // shows the triggered or leakage wording.
            setDisplay(type, shouldDisplayIfFalse)
          }
    }
  }

  private fun setDisplay(type: BinarySummaryPage.Type, isTriggered: Boolean) {
    val binaryStateFormatter = when (type) {
      BinarySummaryPage.Type.ALARM -> AlarmStateFormatter(context)
      BinarySummaryPage.Type.LEAKAGE -> LeakageStateFormatter(context)
    }
    findViewById<TextView>(R.id.header).text = binaryStateFormatter.format(isTriggered)
  }

  /**
   * An absent item reads as no events: amount 0 and a zero total time, while the longest-event
   * fields show the no-data text.
   */
  private fun showEmpty() {
    findViewById<TextView>(R.id.amount_value).text = 0.toString()
    findViewById<TextView>(R.id.total_time_value).text = millisToHMS(0)
    showEmptyLongest()
  }

  private fun showEmptyLongest() {
    findViewById<TextView>(R.id.longest_value).text = context.getString(R.string.pdf_no_data)
    findViewById<TextView>(R.id.begin_time_value).text = context.getString(R.string.pdf_no_data)
  }

  fun bind(type: BinarySummaryPage.Type, isTriggered: Boolean, item: BinaryStateItem?) {
    // The header is set before the null check, so it is filled even when there is no data.
    setDisplay(type, isTriggered)
    if (item == null) {
      showEmpty()
      return
    }
    findViewById<TextView>(R.id.amount_value).text = item.amount.toString()
    findViewById<TextView>(R.id.total_time_value).text = millisToHMS(item.totalTime)
    // An item can have events but no longest-event details. Then only the longest and begin fields
    // fall back to no-data, and amount and total time keep their values.
    item.longestParams?.let {
      findViewById<TextView>(R.id.longest_value).text = millisToHMS(it.longest)
      findViewById<TextView>(R.id.begin_time_value).text = it.start.asMinuteString()
    } ?: run {
      showEmptyLongest()
    }
  }

  private interface StateFormatter {
    fun format(isTriggered: Boolean): String
  }

  private class AlarmStateFormatter(private val context: Context) : StateFormatter {
    override fun format(isTriggered: Boolean) = when (isTriggered) {
      true -> context.getString(R.string.pdf_state_triggered)
      false -> context.getString(R.string.pdf_state_not_triggered)
    }
  }

  private class LeakageStateFormatter(private val context: Context) : StateFormatter {
    override fun format(isTriggered: Boolean) = when (isTriggered) {
      true -> context.getString(R.string.pdf_state_leakage)
      false -> context.getString(R.string.pdf_state_no_leakage)
    }
  }

  class BinaryStateItem(
      val amount: Int,
      val totalTime: Long,
      val longestParams: LongestParams?
  )

  class LongestParams(
      val longest: Long,
      val start: DateTime,
  )
}
