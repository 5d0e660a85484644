/*
 * Fills the five use-case fields of an existing RowsProvider. There are two routes.
 * injectMembers() reads each stored Provider and passes the value to the matching static setter,
 * while RowsProvider_Factory calls the same static setters directly with values it fetched itself.
 * The setters write straight into the fields, so those fields must be reachable from this package.
 * Calling either route a second time overwrites whatever was set before.
 */
package pl.miberen.miberen.export.utils;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.event.GetEventsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorBeforeDateUseCase;
import pl.miberen.miberen.domain.usecase.measurement.GetMeasurementsForSensorInDateRangeUseCase;
import pl.miberen.miberen.domain.usecase.threshold.GetThresholdByIdUseCase;

public final class RowsProvider_MembersInjector implements MembersInjector<RowsProvider> {
  /**
   * Kept as a Provider so that a value is fetched at each injectMembers() call, not once when this
   * injector is created.
   */
  private final Provider<GetEventsForSensorInDateRangeUseCase>
      getEventsForSensorInDateRangeUseCaseProvider;

  private final Provider<GetEventsForSensorBeforeDateUseCase>
      getEventsForSensorBeforeDateUseCaseProvider;

  private final Provider<GetMeasurementsForSensorInDateRangeUseCase>
      getMeasurementsForSensorInDateRangeUseCaseProvider;

  private final Provider<GetMeasurementsForSensorBeforeDateUseCase>
      getMeasurementsForSensorBeforeDateUseCaseProvider;

  private final Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider;

  /**
   * Stores the five providers without calling them; nothing is fetched until injectMembers().
   */
  public RowsProvider_MembersInjector(
      Provider<GetEventsForSensorInDateRangeUseCase>
          getEventsForSensorInDateRangeUseCaseProvider,
      Provider<GetEventsForSensorBeforeDateUseCase>
          getEventsForSensorBeforeDateUseCaseProvider,
      Provider<GetMeasurementsForSensorInDateRangeUseCase>
          getMeasurementsForSensorInDateRangeUseCaseProvider,
      Provider<GetMeasurementsForSensorBeforeDateUseCase>
          getMeasurementsForSensorBeforeDateUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider) {
    this.getEventsForSensorInDateRangeUseCaseProvider = getEventsForSensorInDateRangeUseCaseProvider;
    this.getEventsForSensorBeforeDateUseCaseProvider = getEventsForSensorBeforeDateUseCaseProvider;
    this.getMeasurementsForSensorInDateRangeUseCaseProvider = getMeasurementsForSensorInDateRangeUseCaseProvider;
    this.getMeasurementsForSensorBeforeDateUseCaseProvider = getMeasurementsForSensorBeforeDateUseCaseProvider;
    this.getThresholdByIdUseCaseProvider = getThresholdByIdUseCaseProvider;
  }

  /**
   * Returns the object through the MembersInjector interface, so callers depend only on
   * injectMembers() and not on this class.
   */
  public static MembersInjector<RowsProvider> create(
      Provider<GetEventsForSensorInDateRangeUseCase>
          getEventsForSensorInDateRangeUseCaseProvider,
      Provider<GetEventsForSensorBeforeDateUseCase>
          getEventsForSensorBeforeDateUseCaseProvider,
      Provider<GetMeasurementsForSensorInDateRangeUseCase>
          getMeasurementsForSensorInDateRangeUseCaseProvider,
      Provider<GetMeasurementsForSensorBeforeDateUseCase>
          getMeasurementsForSensorBeforeDateUseCaseProvider,
      Provider<GetThresholdByIdUseCase> getThresholdByIdUseCaseProvider) {
    return new RowsProvider_MembersInjector(
        getEventsForSensorInDateRangeUseCaseProvider,
        getEventsForSensorBeforeDateUseCaseProvider,
        getMeasurementsForSensorInDateRangeUseCaseProvider,
        getMeasurementsForSensorBeforeDateUseCaseProvider,
        getThresholdByIdUseCaseProvider);
  }

  /**
   * Each provider's get() is evaluated before its setter runs. With a null instance, the first
   * provider is still called and the NullPointerException comes from the field write in the
   * setter.
   */
  @Override
  public void injectMembers(RowsProvider instance) {
    // Fields are filled in declaration order with no null checks, so a null from a provider is
    // stored as it is. If a later provider throws, the fields set before it keep their new values.
    injectGetEventsForSensorInDateRangeUseCase(instance, getEventsForSensorInDateRangeUseCaseProvider.get());
    injectGetEventsForSensorBeforeDateUseCase(instance, getEventsForSensorBeforeDateUseCaseProvider.get());
    injectGetMeasurementsForSensorInDateRangeUseCase(instance, getMeasurementsForSensorInDateRangeUseCaseProvider.get());
    injectGetMeasurementsForSensorBeforeDateUseCase(instance, getMeasurementsForSensorBeforeDateUseCaseProvider.get());
    injectGetThresholdByIdUseCase(instance, getThresholdByIdUseCaseProvider.get());
  }

  /**
   * A single field write with no checks. It is public and static so RowsProvider_Factory can fill
   * a fresh instance without creating an injector object.
   */
  public static void injectGetEventsForSensorInDateRangeUseCase(RowsProvider instance,
      GetEventsForSensorInDateRangeUseCase getEventsForSensorInDateRangeUseCase) {
    instance.getEventsForSensorInDateRangeUseCase = getEventsForSensorInDateRangeUseCase;
  }

  /**
   * Same pattern as the setter above: it overwrites any earlier value in the field.
   */
  public static void injectGetEventsForSensorBeforeDateUseCase(RowsProvider instance,
      GetEventsForSensorBeforeDateUseCase getEventsForSensorBeforeDateUseCase) {
    instance.getEventsForSensorBeforeDateUseCase = getEventsForSensorBeforeDateUseCase;
  }

  /**
   * Takes the use case directly, not a Provider, so the caller decides when the value is fetched.
   */
  public static void injectGetMeasurementsForSensorInDateRangeUseCase(RowsProvider instance,
      GetMeasurementsForSensorInDateRangeUseCase getMeasurementsForSensorInDateRangeUseCase) {
    instance.getMeasurementsForSensorInDateRangeUseCase = getMeasurementsForSensorInDateRangeUseCase;
  }

  /**
   * Assigns the before-date measurement use case with no checks; a null argument is stored as
   * given.
   */
  public static void injectGetMeasurementsForSensorBeforeDateUseCase(RowsProvider instance,
      GetMeasurementsForSensorBeforeDateUseCase getMeasurementsForSensorBeforeDateUseCase) {
    instance.getMeasurementsForSensorBeforeDateUseCase = getMeasurementsForSensorBeforeDateUseCase;
  }

  /**
   * Last in the order injectMembers() uses. When this setter runs during injection, the other four
   * fields have already been set.
   */
  public static void injectGetThresholdByIdUseCase(RowsProvider instance,
      GetThresholdByIdUseCase getThresholdByIdUseCase) {
    instance.getThresholdByIdUseCase = getThresholdByIdUseCase;
  }
}
