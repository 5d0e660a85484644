/*
 * Returns the FilenameRepository that RepositoryModuleDbFlow creates. get() routes through the
 * static provideFilenameRepository, which lets callers run the same call on any module instance
 * and rejects a null result.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.FilenameRepository;

public final class RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory implements Factory<FilenameRepository> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public FilenameRepository get() {
    // There is no caching in this class; each get() re-invokes the module.
    return provideFilenameRepository(module);
  }

  public static RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideFilenameRepositoryFactory(module);
  }

  public static FilenameRepository provideFilenameRepository(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideFilenameRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
