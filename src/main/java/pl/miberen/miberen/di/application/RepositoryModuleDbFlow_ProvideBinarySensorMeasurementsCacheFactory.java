/*
 * Produces a BinarySensorMeasurementsCache by asking RepositoryModuleDbFlow for one. The module
 * needs no other input, and the static provideBinarySensorMeasurementsCache method wraps the call
 * in a null check.
 */
package pl.miberen.miberen.di.application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import pl.miberen.miberen.domain.cache.BinarySensorMeasurementsCache;

public final class RepositoryModuleDbFlow_ProvideBinarySensorMeasurementsCacheFactory implements Factory<BinarySensorMeasurementsCache> {
  private final RepositoryModuleDbFlow module;

  public RepositoryModuleDbFlow_ProvideBinarySensorMeasurementsCacheFactory(
      RepositoryModuleDbFlow module) {
    this.module = module;
  }

  @Override
  public BinarySensorMeasurementsCache get() {
    // Each call reaches the module again, so a cache shared across callers is only possible if the
    // module itself returns the same object.
    return provideBinarySensorMeasurementsCache(module);
  }

  public static RepositoryModuleDbFlow_ProvideBinarySensorMeasurementsCacheFactory create(
      RepositoryModuleDbFlow module) {
    return new RepositoryModuleDbFlow_ProvideBinarySensorMeasurementsCacheFactory(module);
  }

  public static BinarySensorMeasurementsCache provideBinarySensorMeasurementsCache(
      RepositoryModuleDbFlow instance) {
    // A null from the module fails here with a NullPointerException instead of being handed on.
    return Preconditions.checkNotNull(instance.provideBinarySensorMeasurementsCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
