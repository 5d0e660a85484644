/*
 * Builds SearchPresenter objects on request. get() creates the presenter through its no-argument
 * constructor, then fills three fields using the static setters in
 * SearchPresenter_MembersInjector, with each value taken from its own provider at that moment.
 * create wraps the three providers, and newInstance gives the bare construction step with no
 * injection.
 */
package pl.miberen.miberen.ui.main.search;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.sensor.InsertSensorUseCase;
import pl.miberen.miberen.observable.BluetoothServiceObservable;
import pl.miberen.miberen.observable.SearchSensorResultObservable;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  private final Provider<SearchSensorResultObservable> sensorResultObservableProvider;

  private final Provider<InsertSensorUseCase> insertSensorUseCaseProvider;

  public SearchPresenter_Factory(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<SearchSensorResultObservable> sensorResultObservableProvider,
      Provider<InsertSensorUseCase> insertSensorUseCaseProvider) {
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
    this.sensorResultObservableProvider = sensorResultObservableProvider;
    this.insertSensorUseCaseProvider = insertSensorUseCaseProvider;
  }

  @Override
  public SearchPresenter get() {
    // The constructor runs before any field is set, so the presenter cannot use these three
    // dependencies until get() has finished.
    SearchPresenter instance = newInstance();
    // Fields are set in this order. If a provider throws, the earlier fields are already assigned
    // and the presenter is never returned.
    SearchPresenter_MembersInjector.injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
    SearchPresenter_MembersInjector.injectSensorResultObservable(instance, sensorResultObservableProvider.get());
    SearchPresenter_MembersInjector.injectInsertSensorUseCase(instance, insertSensorUseCaseProvider.get());
    return instance;
  }

  public static SearchPresenter_Factory create(
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<SearchSensorResultObservable> sensorResultObservableProvider,
      Provider<InsertSensorUseCase> insertSensorUseCaseProvider) {
    return new SearchPresenter_Factory(bluetoothServiceObservableProvider, sensorResultObservableProvider, insertSensorUseCaseProvider);
  }

  public static SearchPresenter newInstance() {
    return new SearchPresenter();
  }
}
