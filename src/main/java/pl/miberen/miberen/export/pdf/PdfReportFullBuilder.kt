/*
 * Exports the full PDF report. It loads all measurement frequencies through the injected use case
 * and waits until the use case answers. It then builds the report with PdfReportBuilder and writes
 * it to fileName. getAllMeasurementFrequenciesUseCase is filled by field injection, so getFile
 * requires the injector to have set it first, or the lateinit access throws.
 */
package pl.miberen.miberen.export.pdf

import android.app.Application
import java.io.File
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking
import pl.miberen.miberen.domain.model.MeasurementFrequency
import pl.miberen.miberen.domain.usecase.measurementfrequency.GetAllMeasurementFrequenciesUseCase
import pl.miberen.miberen.export.utils.ExportGetter
import pl.miberen.miberen.export.utils.RowsProvider
import timber.log.Timber

class PdfReportFullBuilder @Inject constructor(
    private val application: Application
) : ExportGetter {

    @Inject
    lateinit var getAllMeasurementFrequenciesUseCase: GetAllMeasurementFrequenciesUseCase

    override fun getFile(
        rows: List<RowsProvider.Row>,
        title: String,
        fileName: String
    ): File {
        // A new builder is created on each call and holds only the application.
        val pdfReportBuilder = PdfReportBuilder(application)
        // Blocks the calling thread until the use case delivers the frequency list or its error,
        // which fails the export.
        val measurementFrequencies = runBlocking {
            suspendCoroutine<List<MeasurementFrequency>> { continuation ->
                getAllMeasurementFrequenciesUseCase(
                    {
                        continuation.resume(it)
                    },
                    { error ->
                        Timber.e(error)
                        // The error is logged and then thrown out of runBlocking to the caller of
                        // getFile, so no file is written.
                        continuation.resumeWithException(error)
                    }
                )
            }
        }
        return pdfReportBuilder.writeToFile(
            pdfReportBuilder.buildPdf(
                rows,
                title,
                true,
                measurementFrequencies
            ),
            fileName
        )
    }
}
