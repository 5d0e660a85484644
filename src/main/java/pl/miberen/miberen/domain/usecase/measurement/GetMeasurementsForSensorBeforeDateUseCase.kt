/*
 * Fetches a sensor's measurements relative to one point in time, converting the caller's klock
 * DateTime into Unix milliseconds for the repository.
 */
package pl.miberen.miberen.domain.usecase.measurement

import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Measurement
import pl.miberen.miberen.domain.repository.MeasurementRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetMeasurementsForSensorBeforeDateUseCase @Inject constructor(
    dbDispatcherProvider: DbDispatcherProvider,
    mainDispatcherProvider: MainDispatcherProvider,
    private val measurementRepository: MeasurementRepository,
) : UseCaseWithParameter<GetMeasurementsForSensorBeforeDateUseCase.Params, List<Measurement>>(
    dbDispatcherProvider.provide(), mainDispatcherProvider.provide(),
) {

    /**
     * from is the only time bound; which side of it is kept, and whether the bound itself is
     * included, is decided by the repository query.
     */
    data class Params(
        val sensorId: Long, val from: DateTime,
    )

    override suspend fun run(parameter: Params): List<Measurement> {
        /**
         * unixMillisLong is the instant as milliseconds since the Unix epoch, independent of time
         * zone, matching the Long timestamps the other measurement use cases pass.
         */
        return measurementRepository.getMeasurementsForSensorBeforeDate(
            parameter.sensorId, parameter.from.unixMillisLong,
        )
    }
}
