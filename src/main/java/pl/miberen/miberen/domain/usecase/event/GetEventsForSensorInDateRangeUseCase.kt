/*
 * Fetches one sensor's events between two times. run converts both klock DateTimes in Params to
 * epoch milliseconds and passes sensorId, from and to to EventRepository in that order. The
 * constructor hands the DB and main dispatchers to the base class.
 */
package pl.miberen.miberen.domain.usecase.event

import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.repository.EventRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetEventsForSensorInDateRangeUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val eventRepository: EventRepository)
    : UseCaseWithParameter<GetEventsForSensorInDateRangeUseCase.Params, List<Event>>(
        dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {
    data class Params(val sensorId: Long, val from: DateTime, val to: DateTime)

    /**
     * Both bounds are converted the same way, so the repository sees the same order and spacing as
     * the two DateTimes. For example, bounds one second apart become values 1000 apart.
     */
    override suspend fun run(parameter: Params) =
            eventRepository.getEventsForSensorInDateRange(
                    parameter.sensorId,
                    parameter.from.unixMillisLong,
                    parameter.to.unixMillisLong)
}
