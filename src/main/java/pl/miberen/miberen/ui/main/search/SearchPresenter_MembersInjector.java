/*
 * Sets three dependencies on an existing SearchPresenter: a BluetoothServiceObservable, a
 * SearchSensorResultObservable and an InsertSensorUseCase. injectMembers reads each provider once,
 * in that order, and routes each value through a matching static setter. SearchPresenter_Factory
 * calls the same setters after constructing a presenter, so both paths write the fields in the
 * same way.
 */
package pl.miberen.miberen.ui.main.search;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.observable.SearchSensorResultObservable;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  private final Provider<SearchSensorResultObservable> sensorResultObservableProvider;

  private final Provider<InsertSensorUseCase> insertSensorUseCaseProvider;

  /**
   * The providers are only stored here. None is queried until injectMembers runs.
   */
  public SearchPresenter_MembersInjector(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<SearchSensorResultObservable> sensorResultObservableProvider,
      Provider<InsertSensorUseCase> insertSensorUseCaseProvider) {
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
    this.sensorResultObservableProvider = sensorResultObservableProvider;
    this.insertSensorUseCaseProvider = insertSensorUseCaseProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<SearchSensorResultObservable> sensorResultObservableProvider,
      Provider<InsertSensorUseCase> insertSensorUseCaseProvider) {
    return new SearchPresenter_MembersInjector(bluetoothServiceObservableProvider, sensorResultObservableProvider, insertSensorUseCaseProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // Calling injectMembers again on the same presenter queries every provider again and
    // overwrites all three fields with whatever they return.
    injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
    injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    injectInsertSensorUseCase(instance, insertSensorUseCaseProvider.get());
  }

  /**
   * Each static setter is a direct field write, so the target fields must stay visible to this
   * package. The value is stored without a null check.
   */
  public static void injectBluetoothServiceObservable(SearchPresenter instance,
      BluetoothServiceObservable bluetoothServiceObservable) {
    instance.bluetoothServiceObservable = bluetoothServiceObservable;
  }

  public static void injectSensorResultObservable(SearchPresenter instance,
      SearchSensorResultObservable sensorResultObservable) {
    instance.sensorResultObservable = sensorResultObservable;
  }

  public static void injectInsertSensorUseCase(SearchPresenter instance,
      InsertSensorUseCase insertSensorUseCase) {
    instance.insertSensorUseCase = insertSensorUseCase;
  }
}
