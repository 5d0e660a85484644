/*
 * Builds DeleteMailUseCase from a database dispatcher, a main dispatcher, a repository
 * transaction, the filename repository and the mail repository. It has the same dependency list
 * and order as DeleteAllMailsUseCase_Factory. Each get() resolves the five stored providers and
 * hands the results to newInstance, which calls the use case constructor. create wraps the public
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
public final class DeleteMailUseCase_Factory implements Factory<DeleteMailUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * The transaction sits third in this factory's dependency order. Keeping that position in the
   * constructor, create, get() and newInstance keeps the four consistent.
   */
  private final Provider<RepositoryTransaction> repositoryTransactionProvider;

  private final Provider<FilenameRepository> filenameRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  public DeleteMailUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    // The providers are stored without null checks; a missing provider surfaces only on the first
    // get().
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.repositoryTransactionProvider = repositoryTransactionProvider;
    this.filenameRepositoryProvider = filenameRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  @Override
  public DeleteMailUseCase get() {
    // Every call re-resolves all five providers left to right and constructs a new
    // DeleteMailUseCase, with no caching at this level.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), repositoryTransactionProvider.get(), filenameRepositoryProvider.get(), mailRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor, taking the identical parameter list.
   */
  public static DeleteMailUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<RepositoryTransaction> repositoryTransactionProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    return new DeleteMailUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, repositoryTransactionProvider, filenameRepositoryProvider, mailRepositoryProvider);
  }

  /**
   * Creates the use case directly from resolved dependencies. The order must stay aligned with
   * get() and the use case constructor.
   */
  public static DeleteMailUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider,
      RepositoryTransaction repositoryTransaction, FilenameRepository filenameRepository,
      MailRepository mailRepository) {
    return new DeleteMailUseCase(dbDispatcherProvider, mainDispatcherProvider, repositoryTransaction, filenameRepository, mailRepository);
  }
}
