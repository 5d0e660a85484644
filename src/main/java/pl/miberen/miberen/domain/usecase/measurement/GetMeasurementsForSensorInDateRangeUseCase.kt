/*
 * Fetches a sensor's measurements between two instants, converting both klock DateTime bounds to
 * Unix milliseconds before handing them to the repository.
 */
package pl.miberen.miberen.domain.usecase.measurement

import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetMeasurementsForSensorInDateRangeUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<GetMeasurementsForSensorInDateRangeUseCase.Params, List<Measurement>>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide(),
) {

    /**
     * Nothing here requires from to come before to; the bounds are passed in the given order, and
     * whether they are inclusive is left to the repository.
     */
    data class Params(
        val sensorId: Long, val from: DateTime, val to: DateTime,
    )

    override suspend fun run(parameter: Params): List<Measurement> {
        /**
         * Both bounds go through the same unixMillisLong conversion, so a range from one hour ago
         * to now spans exactly 3,600,000 ms.
         */
        return measurementRepository.getMeasurementsForSensorInDateRange(
            parameter.sensorId, parameter.from.unixMillisLong, parameter.to.unixMillisLong,
        )
    }
}
