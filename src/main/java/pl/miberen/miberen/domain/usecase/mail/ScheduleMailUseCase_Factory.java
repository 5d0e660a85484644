/*
 * Builds ScheduleMailUseCase from a database dispatcher, a main dispatcher, the filename
 * repository, the mail repository and a repository transaction. The constructor stores the five
 * providers. Each get() resolves them and passes the results to newInstance, which calls the use
 * case constructor. create is a static equivalent of the constructor.
 */
package pl.miberen.miberen.domain.usecase.mail;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.FilenameRepository;
import pl.miberen.miberen.domain.repository.MailRepository;
import pl.miberen.miberen.domain.repository.RepositoryTransaction;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class ScheduleMailUseCase_Factory implements Factory<ScheduleMailUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  private final Provider<FilenameRepository> filenameRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  /**
   * The transaction is the last dependency here, whereas the two delete factories list it third.
   * The order has to follow this use case's own constructor.
   */
  private final Provider<RepositoryTransaction> repositoryTransactionProvider;

  public ScheduleMailUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider) {
    // The providers are stored without null checks; a null provider only fails inside get().
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.filenameRepositoryProvider = filenameRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
    this.repositoryTransactionProvider = repositoryTransactionProvider;
  }

  @Override
  public ScheduleMailUseCase get() {
    // All five providers are queried in argument order on every call, and no result is retained,
    // so each call yields a separate use case.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), filenameRepositoryProvider.get(), mailRepositoryProvider.get(), repositoryTransactionProvider.get());
  }

  /**
   * Returns a new factory around the same five providers, in the same order as the constructor.
   */
  public static ScheduleMailUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider) {
    return new ScheduleMailUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, filenameRepositoryProvider, mailRepositoryProvider, repositoryTransactionProvider);
  }

  /**
   * Builds the use case from resolved dependencies. The repositories-then-transaction order must
   * match the use case constructor.
   */
  public static ScheduleMailUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, FilenameRepository filenameRepository,
      MailRepository mailRepository, RepositoryTransaction repositoryTransaction) {
    return new ScheduleMailUseCase(dbDispatcherProvider, mainDispatcherProvider, filenameRepository, mailRepository, repositoryTransaction);
  }
}
