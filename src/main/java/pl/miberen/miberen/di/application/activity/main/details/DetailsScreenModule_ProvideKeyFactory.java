/*
 * Provides the DetailsKey held by a DetailsScreenModule. Each get() asks the module again through
 * provideKey and fails with a NullPointerException rather than returning a null key.
 */
package pl.miberen.miberen.di.application.activity.main.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.ui.main.details.DetailsKey;

public final class DetailsScreenModule_ProvideKeyFactory implements Factory<DetailsKey> {
  /**
   * Sole source of the key; if this is null, get() fails when provideKey is called on it.
   */
  private final DetailsScreenModule module;

  public DetailsScreenModule_ProvideKeyFactory(DetailsScreenModule module) {
    this.module = module;
  }

  @Override
  public DetailsKey get() {
    return provideKey(module);
  }

  public static DetailsScreenModule_ProvideKeyFactory create(DetailsScreenModule module) {
    return new DetailsScreenModule_ProvideKeyFactory(module);
  }

  public static DetailsKey provideKey(DetailsScreenModule instance) {
    return Preconditions.checkNotNull(instance.provideKey(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
