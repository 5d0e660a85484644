/*
 * Builds GetEventsForSensorInDateRangeUseCase from a database dispatcher, a main dispatcher and
 * the event repository. It has the same dependency set and order as the before-date factory in
 * this package. The constructor stores the providers, get() resolves all three on every call and
 * forwards them to newInstance, and create wraps the constructor.
 */
package pl.miberen.miberen.domain.usecase.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.EventRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class GetEventsForSensorInDateRangeUseCase_Factory implements Factory<GetEventsForSensorInDateRangeUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public GetEventsForSensorInDateRangeUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // The providers are stored unchecked, so a null one only fails once get() calls it.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public GetEventsForSensorInDateRangeUseCase get() {
    // Every call resolves the providers again and builds a fresh use case. Any sharing of the
    // repository between instances depends on what its provider returns.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), eventRepositoryProvider.get());
  }

  public static GetEventsForSensorInDateRangeUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new GetEventsForSensorInDateRangeUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, eventRepositoryProvider);
  }

  /**
   * Direct construction for callers that already have the dependencies. The dispatcher,
   * dispatcher, repository order must stay in step with the use case constructor.
   */
  public static GetEventsForSensorInDateRangeUseCase newInstance(
      DbDispatcherProvider dbDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      EventRepository eventRepository) {
    return new GetEventsForSensorInDateRangeUseCase(dbDispatcherProvider, mainDispatcherProvider, eventRepository);
  }
}
