/*
 * Builds DeleteAllMailsUseCase from a database dispatcher, a main dispatcher, a repository
 * transaction, the filename repository and the mail repository. The constructor stores one
 * Provider per dependency. Each get() resolves all five and passes them to newInstance, which
 * calls the use case constructor in the same order. create is a static equivalent of the
 * constructor.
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
public final class DeleteAllMailsUseCase_Factory implements Factory<DeleteAllMailsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * In this factory the transaction comes third, before both repositories.
   * ScheduleMailUseCase_Factory places it last, so argument order cannot be copied between these
   * factories.
   */
  private final Provider<RepositoryTransaction> repositoryTransactionProvider;

  private final Provider<FilenameRepository> filenameRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  public DeleteAllMailsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    // The providers are stored as given; a null provider fails only when get() dereferences it.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryTransactionProvider = repositoryTransactionProvider;
    this.filenameRepositoryProvider = filenameRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  @Override
  public DeleteAllMailsUseCase get() {
    // The five providers are queried in argument order on every call, and no instance is kept, so
    // repeated calls give distinct use cases.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryTransactionProvider.get(), filenameRepositoryProvider.get(), mailRepositoryProvider.get());
  }

  /**
   * Takes the same five providers in the same order as the constructor and returns a new factory.
   */
  public static DeleteAllMailsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    return new DeleteAllMailsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryTransactionProvider, filenameRepositoryProvider, mailRepositoryProvider);
  }

  /**
   * Builds the use case from dependencies the caller has already resolved. The
   * transaction-before-repositories order must match the use case constructor.
   */
  public static DeleteAllMailsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider,
      RepositoryTransaction repositoryTransaction, FilenameRepository filenameRepository,
      MailRepository mailRepository) {
    return new DeleteAllMailsUseCase(dbDispatcherProvider, mainDispatcherProvider, repositoryTransaction, filenameRepository, mailRepository);
  }
}
