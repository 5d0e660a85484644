/*
 * Builds ServiceScanManager objects for Dagger. A no-argument constructor creates the manager,
 * then eleven dependencies are set one at a time through the static methods of
 * ServiceScanManager_MembersInjector. The dependencies are three scan use cases (start, start for
 * all, stop), a BluetoothErrorHandler, EncryptionKeyPreferences, the sensor lookup and sensor
 * callback use cases, three observables, and SharedPreferences. The constructor and create only
 * store providers; all resolution happens in get(), which returns a new manager on each call.
 */
package pl.miberen.miberen.service.bluetooth;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanForAllUseCase;
import pl.miberen.miberen.domain.usecase.bluetooth.StartBluetoothScanUseCase;
import pl.miberen.miberen.domain.usecase.bluetooth.StopBluetoothScanUseCase;
import pl.miberen.miberen.domain.usecase.callback.ProcessSensorCallbackUseCase;
import pl.miberen.miberen.domain.usecase.sensor.GetSensorsUseCase;
import pl.miberen.miberen.observable.BoundSensorResultObservable;
import pl.miberen.miberen.observable.ScanStatusObservable;
import pl.miberen.miberen.observable.SearchSensorResultObservable;
import pl.miberen.miberen.utils.EncryptionKeyPreferences;

public final class ServiceScanManager_Factory implements Factory<ServiceScanManager> {
  private final Provider<StartBluetoothScanUseCase> startBluetoothScanUseCaseProvider;

  private final Provider<StartBluetoothScanForAllUseCase> startBluetoothScanForAllUseCaseProvider;

  private final Provider<StopBluetoothScanUseCase> stopBluetoothScanUseCaseProvider;

  /**
   * If this provider is backed by BluetoothErrorHandler_Factory, reading it also reads a
   * BluetoothManager provider, because the handler takes its manager through the constructor.
   */
  private final Provider<BluetoothErrorHandler> bluetoothErrorHandlerProvider;

  private final Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider;

  private final Provider<GetSensorsUseCase> getSensorsUseCaseProvider;

  /**
   * The field is named processCallbackSensorUseCaseProvider while its type is
   * ProcessSensorCallbackUseCase. The setter it feeds is injectProcessCallbackSensorUseCase.
   */
  private final Provider<ProcessSensorCallbackUseCase> processCallbackSensorUseCaseProvider;

  /**
   * Three observables are held: bound sensor results, search sensor results and scan status. Each
   * is passed on exactly as its provider returns it.
   */
  private final Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  private final Provider<SearchSensorResultObservable> searchSensorResultObservableProvider;

  private final Provider<ScanStatusObservable> scanStatusObservableProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Takes eleven providers matched by position. Every type is distinct, so a swapped pair fails to
   * compile. None of the providers is resolved here, so nothing is created until get() runs.
   */
  public ServiceScanManager_Factory(Provider<StartBluetoothScanUseCase> startBluetoothScanUseCaseProvider,
      Provider<StartBluetoothScanForAllUseCase> startBluetoothScanForAllUseCaseProvider,
      Provider<StopBluetoothScanUseCase> stopBluetoothScanUseCaseProvider,
      Provider<BluetoothErrorHandler> bluetoothErrorHandlerProvider,
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<GetSensorsUseCase> getSensorsUseCaseProvider,
      Provider<ProcessSensorCallbackUseCase> processCallbackSensorUseCaseProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider,
      Provider<SearchSensorResultObservable> searchSensorResultObservableProvider,
      Provider<ScanStatusObservable> scanStatusObservableProvider,
      Provider<SharedPreferences> preferencesProvider) {
    this.startBluetoothScanUseCaseProvider = startBluetoothScanUseCaseProvider;
    this.startBluetoothScanForAllUseCaseProvider = startBluetoothScanForAllUseCaseProvider;
    this.stopBluetoothScanUseCaseProvider = stopBluetoothScanUseCaseProvider;
    this.bluetoothErrorHandlerProvider = bluetoothErrorHandlerProvider;
    this.encryptionKeyPreferencesProvider = encryptionKeyPreferencesProvider;
    this.getSensorsUseCaseProvider = getSensorsUseCaseProvider;
    this.processCallbackSensorUseCaseProvider = processCallbackSensorUseCaseProvider;
    this.boundSensorResultObservableProvider = boundSensorResultObservableProvider;
    this.searchSensorResultObservableProvider = searchSensorResultObservableProvider;
    this.scanStatusObservableProvider = scanStatusObservableProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Steps run in a fixed order. First the empty manager is created. Then the setters inject the
   * start scan, start-for-all and stop scan use cases, the error handler, encryption key
   * preferences, the sensors use case, the callback use case, the three observables, and finally
   * SharedPreferences. The partly filled manager is not visible outside this method, and if a
   * provider throws it is discarded.
   */
  @Override
  public ServiceScanManager get() {
    ServiceScanManager instance = newInstance();
    ServiceScanManager_MembersInjector.injectStartBluetoothScanUseCase(instance, startBluetoothScanUseCaseProvider.get());
    ServiceScanManager_MembersInjector.injectStartBluetoothScanForAllUseCase(instance, startBluetoothScanForAllUseCaseProvider.get());
    ServiceScanManager_MembersInjector.injectStopBluetoothScanUseCase(instance, stopBluetoothScanUseCaseProvider.get());
    ServiceScanManager_MembersInjector.injectBluetoothErrorHandler(instance, bluetoothErrorHandlerProvider.get());
    ServiceScanManager_MembersInjector.injectEncryptionKeyPreferences(instance, encryptionKeyPreferencesProvider.get());
    ServiceScanManager_MembersInjector.injectGetSensorsUseCase(instance, getSensorsUseCaseProvider.get());
    ServiceScanManager_MembersInjector.injectProcessCallbackSensorUseCase(instance, processCallbackSensorUseCaseProvider.get());
    ServiceScanManager_MembersInjector.injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
    ServiceScanManager_MembersInjector.injectSearchSensorResultObservable(instance, searchSensorResultObservableProvider.get());
    ServiceScanManager_MembersInjector.injectScanStatusObservable(instance, scanStatusObservableProvider.get());
    // SharedPreferences is set last. No step here reads another field, so the order only decides
    // which provider's failure stops the rest.
    ServiceScanManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static ServiceScanManager_Factory create(
      Provider<StartBluetoothScanUseCase> startBluetoothScanUseCaseProvider,
      Provider<StartBluetoothScanForAllUseCase> startBluetoothScanForAllUseCaseProvider,
      Provider<StopBluetoothScanUseCase> stopBluetoothScanUseCaseProvider,
      Provider<BluetoothErrorHandler> bluetoothErrorHandlerProvider,
      Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider,
      Provider<GetSensorsUseCase> getSensorsUseCaseProvider,
      Provider<ProcessSensorCallbackUseCase> processCallbackSensorUseCaseProvider,
      Provider<BoundSensorResultObservable> boundSensorResultObservableProvider,
      Provider<SearchSensorResultObservable> searchSensorResultObservableProvider,
      Provider<ScanStatusObservable> scanStatusObservableProvider,
      Provider<SharedPreferences> preferencesProvider) {
    return new ServiceScanManager_Factory(startBluetoothScanUseCaseProvider, startBluetoothScanForAllUseCaseProvider, stopBluetoothScanUseCaseProvider, bluetoothErrorHandlerProvider, encryptionKeyPreferencesProvider, getSensorsUseCaseProvider, processCallbackSensorUseCaseProvider, boundSensorResultObservableProvider, searchSensorResultObservableProvider, scanStatusObservableProvider, preferencesProvider);
  }

  /**
   * Only constructs the manager. None of the eleven fields is set yet, so the returned manager
   * must go through the setters before it is used.
   */
  public static ServiceScanManager newInstance() {
    return new ServiceScanManager();
  }
}
