/*
 * Builds GetAllMailsUseCase from a database dispatcher, a main dispatcher, the filename repository
 * and the mail repository. Unlike the delete and schedule factories in this package, it takes no
 * repository transaction. The constructor stores four providers. get() resolves them on every call
 * and forwards them to newInstance, and create wraps the constructor.
 */
package pl.miberen.miberen.domain.usecase.mail;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.repository.FilenameRepository;
import pl.miberen.miberen.domain.repository.MailRepository;
import pl.miberen.miberen.domain.rx.scheduler.DbDispatcherProvider;
import pl.miberen.miberen.domain.rx.scheduler.MainDispatcherProvider;

@SuppressWarnings("unchecked")
public final class GetAllMailsUseCase_Factory implements Factory<GetAllMailsUseCase> {
  private final Provider<DbDispatcherProvider> dbDispatcherProvider;

  private final Provider<MainDispatcherProvider> mainDispatcherProvider;

  /**
   * The filename repository comes before the mail repository here, and the constructor, get() and
   * newInstance all repeat that order.
   */
  private final Provider<FilenameRepository> filenameRepositoryProvider;

  private final Provider<MailRepository> mailRepositoryProvider;

  public GetAllMailsUseCase_Factory(Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    // The providers are stored unchecked; a null one fails when get() calls it.
    this.dbDispatcherProvider = dbDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.filenameRepositoryProvider = filenameRepositoryProvider;
    this.mailRepositoryProvider = mailRepositoryProvider;
  }

  @Override
  public GetAllMailsUseCase get() {
    // The providers are resolved left to right each time, so every call returns a newly built
    // GetAllMailsUseCase.
    return newInstance(dbDispatcherProvider.get(), mainDispatcherProvider.get(), filenameRepositoryProvider.get(), mailRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor with the same four providers.
   */
  public static GetAllMailsUseCase_Factory create(
      Provider<DbDispatcherProvider> dbDispatcherProvider,
      Provider<MainDispatcherProvider> mainDispatcherProvider,
      Provider<FilenameRepository> filenameRepositoryProvider,
      Provider<MailRepository> mailRepositoryProvider) {
    return new GetAllMailsUseCase_Factory(dbDispatcherProvider, mainDispatcherProvider, filenameRepositoryProvider, mailRepositoryProvider);
  }

  /**
   * Direct construction for callers that already hold the dependencies, bypassing every provider.
   */
  public static GetAllMailsUseCase newInstance(DbDispatcherProvider dbDispatcherProvider,
      MainDispatcherProvider mainDispatcherProvider, FilenameRepository filenameRepository,
      MailRepository mailRepository) {
    return new GetAllMailsUseCase(dbDispatcherProvider, mainDispatcherProvider, filenameRepository, mailRepository);
  }
}
