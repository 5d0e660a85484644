/*
 * Exports the measurements-only PDF with events included. It builds the report with
 * PdfMeasurementReportBuilder using withEvents = true, then writes it to external storage as
 * fileName with ".pdf" added and returns that file.
 */
package pl.miberen.miberen.export.pdf

import android.app.Application
import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.export.utils.ExportGetter
import pl.miberen.miberen.export.utils.RowsProvider

class PdfReportMeasurementsFullBuilder @Inject constructor(
    private val application: Application
) : ExportGetter {

    override fun getFile(
        rows: List<RowsProvider.Row>,
        title: String,
        fileName: String
    ): File {
        val pdfReportBuilder = PdfMeasurementReportBuilder(application)
        return pdfReportBuilder.writeToFile(
            pdfReportBuilder.buildPdf(
                rows = rows,
                title = title,
                withEvents = true
            ),
            fileName
        )
    }
}
