/*
 * Renders a PDF summary page that carries only the subject, a type-specific header and icon, the
 * generation time and the page footer, with no chart or values. bind must run before initView,
 * since both lateinit fields throw if read unset. Unlike BinarySummaryPage it takes the full
 * Measurement.Type, so it covers all seven measurement kinds.
 */
package pl.miberen.miberen.export.pdf.pages.summary

import android.content.Context
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.soywiz.klock.DateTime

import pl.miberen.miberen.R
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.utils.extensions.asString
import pl.miberen.report.sdk.pdf.PdfPage

class EmptySummaryPage(private val context: Context) : PdfPage(context, R.layout.pdf_page_summary_empty) {
    /**
     * Internal rather than private, so code elsewhere in the module can read which type this page
     * was bound to.
     */
    internal lateinit var type: Measurement.Type
    private lateinit var subject: String

    fun bind(type: Measurement.Type, subject: String) {
        this.type = type
        this.subject = subject
    }

    override suspend fun initView() {
        view.findViewById<TextView>(R.id.header_text).text = subject
        view.findViewById<TextView>(R.id.generated).text = String.format(context.getString(R.string.pdf_footer_generated), DateTime.now().asString())

        // Both when expressions list every Measurement.Type constant with no else branch, so
        // adding a constant stops compilation until a header and an icon are chosen here.
        val headerRes = when (type) {
            Measurement.Type.TEMPERATURE -> R.string.pdf_temperature
            Measurement.Type.HUMIDITY -> R.string.pdf_humidity
            Measurement.Type.INTERNAL_AIR_QUALITY -> R.string.pdf_internal_air_quality
            Measurement.Type.DIFFERENTIAL_PRESSURE -> R.string.pdf_diff_pressure
            Measurement.Type.PRESSURE -> R.string.pdf_pressure
            Measurement.Type.ALARM -> R.string.pdf_alarm
            Measurement.Type.LEAKAGE -> R.string.pdf_leakage
        }
        view.findViewById<TextView>(R.id.header).setText(headerRes)

        val iconRes = when (type) {
            Measurement.Type.TEMPERATURE -> R.drawable.vd_temperature_pdf
            Measurement.Type.HUMIDITY -> R.drawable.vd_humidity_pdf
            Measurement.Type.INTERNAL_AIR_QUALITY -> R.drawable.vd_internal_air_quality_pdf
            Measurement.Type.DIFFERENTIAL_PRESSURE -> R.drawable.vd_diff_pressure_pdf
            Measurement.Type.PRESSURE -> R.drawable.vd_pressure_pdf
            Measurement.Type.ALARM -> R.drawable.vd_alarm_pdf
            Measurement.Type.LEAKAGE -> R.drawable.vd_leakage_pdf
        }
        view.findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.icon).setImageResource(iconRes)
    }

    override fun updatePageNumber() {
        view.findViewById<TextView>(R.id.page).text = String.format(context.getString(R.string.pdf_footer_page), page, totalPages)
    }
}
