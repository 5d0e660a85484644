/*
 * Builds GetEventsForSensorBeforeDateUseCase from a database dispatcher, a main dispatcher and the
 * event repository. The three providers are stored at construction. Each get() resolves them and
 * hands the results to newInstance, which calls the use case constructor. create is a static
 * wrapper around the public constructor.
 */
package pl.miberen.miberen.domain.usecase.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.EventRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class GetEventsForSensorBeforeDateUseCase_Factory implements Factory<GetEventsForSensorBeforeDateUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public GetEventsForSensorBeforeDateUseCase_Factory(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // The providers are kept without null checks, so a missing provider only shows up as a
    // NullPointerException on the first get().
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public GetEventsForSensorBeforeDateUseCase get() {
    // The providers are queried left to right on every call and no result is kept, so each call
    // returns a new use case.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), eventRepositoryProvider.get());
  }

  public static GetEventsForSensorBeforeDateUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new GetEventsForSensorBeforeDateUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, eventRepositoryProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies construct the use case without going
   * through providers. The order here must match get().
   */
  public static GetEventsForSensorBeforeDateUseCase newInstance(
      DbDispatcherProvider dbDispatcherProvider, MainDispatcherProvider mainDispatcherProvider,
      EventRepository eventRepository) {
    return new GetEventsForSensorBeforeDateUseCase(dbDispatcherProvider, mainDispatcherProvider, eventRepository);
  }
}
