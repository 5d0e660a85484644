/*
 * Loads recent measurements of one type on one sensor slot, with the caller choosing a look-back
 * window as a Duration. run turns that window into a cutoff timestamp relative to the current
 * clock and passes it, with the other Params fields, to the repository.
 */
package pl.miberen.miberen.domain.usecase.measurement

import com.soywiz.klock.DateTime
import com.soywiz.klock.MonthSpan
import com.soywiz.klock.days
import com.soywiz.klock.weeks
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetLatestMeasurementsOnSlotUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<GetLatestMeasurementsOnSlotUseCase.Params, List<Measurement>>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide(),
) {

    data class Params(
        val sensorId: Long, val slot: Int, val duration: Duration, val measurementType: Measurement.Type,
    )

    /**
     * Each value maps to one look-back span in toUnixMillisLong; DAY, for example, gives a cutoff
     * 86,400,000 ms before now.
     */
    enum class Duration {
        DAY, THREE_DAYS, WEEK, MONTH
    }

    // Start of the period, counted back from now, in Unix millis.
    private fun Duration.toUnixMillisLong(): Long {
        // The clock is read on every call, so the same Params produce a later cutoff each time run
        // executes.
        val now = DateTime.now()
        // The when is used as an expression and must cover every Duration value, so adding a
        // constant fails compilation until a branch is added here.
        return when (this) {
            Duration.DAY -> now - 1.days
            Duration.THREE_DAYS -> now - 3.days
            Duration.WEEK -> now - 1.weeks
            // A calendar month rather than a fixed number of days, so the window length depends on
            // the current date.
            Duration.MONTH -> now - MonthSpan(1)
        }.unixMillisLong
    }

    override suspend fun run(parameter: Params): List<Measurement> {
        return measurementRepository.getLatestMeasurementsOnSlot(
            parameter.sensorId, parameter.slot, parameter.duration.toUnixMillisLong(), parameter.measurementType,
        )
    }
}
