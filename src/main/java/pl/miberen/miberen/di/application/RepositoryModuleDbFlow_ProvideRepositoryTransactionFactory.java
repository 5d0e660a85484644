/*
 * Supplies a RepositoryTransaction from RepositoryModuleDbFlow on each get(). The static
 * provideRepositoryTransaction makes the module call and checks the result for null before it is
 * returned.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.repository.RepositoryTransaction;

public final class RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory implements Factory<RepositoryTransaction> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory(RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public RepositoryTransaction get() {
    // The module is invoked on every call, so the number of transaction objects matches the module
    // method's behaviour.
    return provideRepositoryTransaction(module);
  }

  public static RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideRepositoryTransactionFactory(module);
  }

  public static RepositoryTransaction provideRepositoryTransaction(RepositoryModuleDbFlow instance) {
    return Preconditions.checkNotNull(instance.provideRepositoryTransaction(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
