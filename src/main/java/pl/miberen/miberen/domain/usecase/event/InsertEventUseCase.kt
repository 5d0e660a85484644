/*
 * Stores one Event through EventRepository.insert and returns the Event the repository gives back.
 * The DB and main dispatchers are handed to the base class.
 */
package pl.miberen.miberen.domain.usecase.event

import javax.inject.Inject
import pl.miberen.miberen.domain.model.Event
import pl.miberen.miberen.domain.repository.EventRepository
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider
import pl.miberen.miberen.domain.usecase.base.UseCaseWithParameter

class InsertEventUseCase @Inject constructor(
        dbDispatcherProvider: DbDispatcherProvider,
        mainDispatcherProvider: MainDispatcherProvider,
        private val eventRepository: EventRepository)
    : UseCaseWithParameter<Event, Event>(dbDispatcherProvider.provide(), mainDispatcherProvider.provide()) {
    data class Params(val sensorId: Long, val from: Long)

    /**
     * The parameter is the Event itself, not Params, matching the first type argument given to
     * UseCaseWithParameter.
     */
    override suspend fun run(event: Event) = eventRepository.insert(event)
}
