/*
 * Builds a short PDF report file from export rows. It first fetches all measurement frequencies
 * from the injected use case, which reports through a success callback and an error callback. It
 * then passes the rows, title, a false flag and those frequencies to PdfReportBuilder, and writes
 * the result under the given file name. The field-injected use case must be set before getFile
 * runs.
 */
package pl.miberen.miberen.export.pdf

import android.app.Application

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.runBlocking

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase
import pl.miberen.miberen.export.utils.ExportGetter
import pl.miberen.miberen.export.utils.RowsProvider

import timber.log.Timber

class PdfReportShortBuilder @Inject constructor(private val application: Application) : ExportGetter {

    /**
     * This is set by field injection, not the constructor, so calling getFile before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var getAllMeasurementFrequenciesUseCase: GetAllMeasurementFrequenciesUseCase

    override fun getFile(
        rows: List<RowsProvider.Row>,
        title: String,
        fileName: String
    ): File {
        val pdfGenerator = PdfReportBuilder(context = application)
        // Blocks the calling thread until the use case hands over the frequency list or its error,
        // which fails the export.
        val measurementFrequencies = runBlocking {
            suspendCoroutine<List<MeasurementFrequency>> { continuation ->
                getAllMeasurementFrequenciesUseCase({ pdf ->
                    continuation.resume(pdf)
                }) { throwable: Throwable ->
                    Timber.e(throwable)
                    // The error is logged before it is rethrown out of runBlocking, so getFile
                    // throws it and no PDF is built.
                    continuation.resumeWithException(throwable)
                }
            }
        }
        val pdf = pdfGenerator.buildPdf(rows, title, false,measurementFrequencies)
        return pdfGenerator.writeToFile(pdf, fileName)
    }
}
