/*
 * Builds a one-page PDF report from measurement rows and saves it to external storage. buildPdf
 * collects each distinct measurement key with its type, sorted by key. It passes them with the
 * rows to a MeasurementsPage, or uses an EmptyPage when there are no rows. It then gives that page
 * to PDFDocument and blocks until the callback delivers the printed document. writeToFile is the
 * last step, because it closes the document after writing.
 */
package pl.miberen.miberen.export.pdf

import android.content.Context
import android.graphics.pdf.PdfDocument
import android.os.Environment
import android.os.Looper
import android.print.pdf.PrintedPdfDocument
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import pl.miberen.miberen.export.pdf.pages.empty.EmptyPage
import pl.miberen.miberen.export.pdf.pages.measurements.MeasurementsAdapter
import pl.miberen.miberen.export.pdf.pages.measurements.MeasurementsPage
import pl.miberen.miberen.export.utils.RowsProvider
import pl.miberen.report.sdk.pdf.PDFDocument

class PdfMeasurementReportBuilder(private val context: Context) {
    /**
     * Prepares a Looper if the calling thread has none, runs action, then quits the thread's
     * looper before returning the result, so the page views can be built off the main thread.
     */
    private fun <T> doInLooper(action: () -> T): T {
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }
        val result = action.invoke()
        Looper.myLooper()?.quit()
        return result
    }

    fun buildPdf(
        rows: List<RowsProvider.Row>,
        title: String,
        withEvents: Boolean
    ): PdfDocument = rows.asSequence()
        .map { it.measurements.mapValues { (_, entry) -> entry.type }.entries }
        .flatten()
        .distinct()
        .sortedBy { it.key }
        .associate { it.toPair() }
        .let {
            // With no rows, an EmptyPage bound only to the title is used instead of the
            // measurements table.
            if (rows.isNotEmpty()) {
                val adapter = MeasurementsAdapter(
                    context,
                    it,
                    withEvents
                )
                adapter.replaceAll(rows)
                doInLooper { MeasurementsPage(context) }.apply {
                    bind(adapter, title)
                }
            } else {
                doInLooper { EmptyPage(context) }.apply { bind(title) }
            }
        }
        .let { page ->
            val document = PDFDocument(context)
            // runBlocking with suspendCoroutine turns the callback from PDFDocument.buildPdf into
            // a plain return value for this method.
            runBlocking {
                suspendCoroutine<PrintedPdfDocument> { continuation ->
                    document.buildPdf(listOf(page)) { pdf -> continuation.resume(pdf) }
                }
            }
        }

    fun writeToFile(
        document: PdfDocument,
        fileName: String
    ): File {
        val file = File(Environment.getExternalStorageDirectory(), "$fileName.pdf")
        // Removes any earlier file of the same name so the new PDF replaces it.
        file.delete()
        val os = FileOutputStream(file)
        // The finally block closes both the document and the stream even if writeTo throws, so the
        // document cannot be used after this call.
        try {
            document.writeTo(os)
        } finally {
            document.close()
            os.close()
        }
        return file
    }
}
