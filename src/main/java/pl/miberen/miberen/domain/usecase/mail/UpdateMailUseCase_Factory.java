/*
 * Builds UpdateMailUseCase from a database dispatcher, a main dispatcher and the mail repository.
 * The constructor stores the three providers. Each get() resolves them and passes them to
 * newInstance, which calls the use case constructor. create is the static counterpart of the
 * constructor.
 */
package pl.miberen.miberen.domain.usecase.mail;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.MailRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class UpdateMailUseCase_Factory implements Factory<UpdateMailUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  public UpdateMailUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    // The providers are stored without null checks; a null provider surfaces as a
    // NullPointerException on get().
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  @Override
  public UpdateMailUseCase get() {
    // The providers are resolved on every call and nothing is cached, so each call returns a fresh
    // UpdateMailUseCase.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), mailRepositoryProvider.get());
  }

  public static UpdateMailUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    return new UpdateMailUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, mailRepositoryProvider);
  }

  /**
   * Creates the use case directly from dependencies the caller already holds. The order matches
   * get().
   */
  public static UpdateMailUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, MailRepository mailRepository) {
    return new UpdateMailUseCase(dbDispatcherProvider, mainDispatcherProvider, mailRepository);
  }
}
