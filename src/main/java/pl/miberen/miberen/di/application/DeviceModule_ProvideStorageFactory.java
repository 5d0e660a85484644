/*
 * Dagger factory for Storage, taken from DeviceModule rather than ApplicationModule. get() routes
 * through the static provideStorage, which calls the module on each request and null-checks the
 * result.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.device.storage.Storage;

public final class DeviceModule_ProvideStorageFactory implements Factory<Storage> {
  private final DeviceModule module;

  public DeviceModule_ProvideStorageFactory(DeviceModule module) {
    this.module = module;
  }

  @Override
  public Storage get() {
    return provideStorage(module);
  }

  public static DeviceModule_ProvideStorageFactory create(DeviceModule module) {
    return new DeviceModule_ProvideStorageFactory(module);
  }

  /**
   * A null Storage throws a NullPointerException carrying the message below.
   */
  public static Storage provideStorage(DeviceModule instance) {
    return Preconditions.checkNotNull(instance.provideStorage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
