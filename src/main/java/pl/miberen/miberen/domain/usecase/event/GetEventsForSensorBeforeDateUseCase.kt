/*
 * Fetches one sensor's events from before a given time. It converts the klock DateTime in Params
 * to epoch milliseconds and hands it to EventRepository. The constructor passes the DB and main
 * dispatchers to the base class.
 */
package pl.miberen.miberen.domain.usecase.event

import com.soywiz.klock.DateTime
import javax.inject.Inject
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.repository.EventRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class GetEventsForSensorBeforeDateUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val eventRepository: EventRepository)
    : UseCaseWithParameter<GetEventsForSensorBeforeDateUseCase.Params, List<Event>>(
        dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {
    data class Params(val sensorId: Long, val from: DateTime)

    /**
     * Only the sensorId and the millisecond value of from reach the repository. For example, a
     * DateTime one second after the Unix epoch becomes 1000.
     */
    override suspend fun run(parameter: Params) =
            eventRepository.getEventsForSensorBeforeDate(parameter.sensorId, parameter.from.unixMillisLong)
}
