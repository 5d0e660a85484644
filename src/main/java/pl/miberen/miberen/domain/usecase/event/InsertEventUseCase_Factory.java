/*
 * Builds InsertEventUseCase from a database dispatcher, a main dispatcher and the event
 * repository. get() resolves the three stored providers on each call and passes them to
 * newInstance, which calls the use case constructor. The static create method is equivalent to the
 * public constructor.
 */
package pl.miberen.miberen.domain.usecase.event;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.EventRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class InsertEventUseCase_Factory implements Factory<InsertEventUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  public InsertEventUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    // The providers are stored as received; a null provider fails only when get() runs.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
  }

  @Override
  public InsertEventUseCase get() {
    // The arguments are evaluated left to right and nothing is cached, so each call yields a
    // separate InsertEventUseCase.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), eventRepositoryProvider.get());
  }

  public static InsertEventUseCase_Factory create(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<EventRepository> eventRepositoryProvider) {
    return new InsertEventUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, eventRepositoryProvider);
  }

  /**
   * Builds the use case from already-resolved dependencies, bypassing the providers.
   */
  public static InsertEventUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, EventRepository eventRepository) {
    return new InsertEventUseCase(dbDispatcherProvider, mainDispatcherProvider, eventRepository);
  }
}
