/*
 * Fills the eleven injectable fields of a ServiceScanManager from Dagger providers: scan start,
 * scan-for-all and stop use cases, an error handler, encryption-key and Android shared
 * preferences, sensor lookup and sensor-callback use cases, and three observables. The constructor
 * and create only store the providers, and nothing is fetched until injectMembers runs. That
 * method calls get on each provider once and passes the result to the matching static setter. Each
 * setter writes straight into a ServiceScanManager field, so those fields must stay visible to
 * this package.
 */
package pl.miberen.miberen.service.bluetooth;

import android.content.SharedPreferences;

import dagger.MembersInjector;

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

/**
 * Holds no state about any ServiceScanManager, so one injector can fill many instances, and each
 * injection asks every provider again.
 */
public final class ServiceScanManager_MembersInjector implements MembersInjector<ServiceScanManager> {
  /**
   * A provider is kept instead of a value so the lookup happens at injection time. Whether
   * repeated get calls return one shared object or a fresh one depends on how the binding is
   * scoped, not on this class.
   */
  private final Provider<StartBluetoothScanUseCase> startBluetoothScanUseCaseProvider;

  private final Provider<StartBluetoothScanForAllUseCase> startBluetoothScanForAllUseCaseProvider;

  private final Provider<StopBluetoothScanUseCase> stopBluetoothScanUseCaseProvider;

  private final Provider<BluetoothErrorHandler> bluetoothErrorHandlerProvider;

  private final Provider<EncryptionKeyPreferences> encryptionKeyPreferencesProvider;

  private final Provider<GetSensorsUseCase> getSensorsUseCaseProvider;

  private final Provider<ProcessSensorCallbackUseCase> processCallbackSensorUseCaseProvider;

  private final Provider<BoundSensorResultObservable> boundSensorResultObservableProvider;

  private final Provider<SearchSensorResultObservable> searchSensorResultObservableProvider;

  private final Provider<ScanStatusObservable> scanStatusObservableProvider;

  /**
   * Supplies Android SharedPreferences, a separate binding from encryptionKeyPreferencesProvider,
   * which supplies the app's EncryptionKeyPreferences type; both are set on the same instance.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * Stores each provider with no null check, so a null provider only fails later, with a
   * NullPointerException, when injectMembers calls get on it.
   */
  public ServiceScanManager_MembersInjector(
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
   * Takes the same arguments in the same order as the constructor. Every parameter has a different
   * type argument, so a misordered call fails to compile rather than wiring the wrong dependency.
   */
  public static MembersInjector<ServiceScanManager> create(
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
    return new ServiceScanManager_MembersInjector(startBluetoothScanUseCaseProvider, startBluetoothScanForAllUseCaseProvider, stopBluetoothScanUseCaseProvider, bluetoothErrorHandlerProvider, encryptionKeyPreferencesProvider, getSensorsUseCaseProvider, processCallbackSensorUseCaseProvider, boundSensorResultObservableProvider, searchSensorResultObservableProvider, scanStatusObservableProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ServiceScanManager instance) {
    // Each get runs during this call, so a binding that builds a new object costs one construction
    // per injected ServiceScanManager.
    injectStartBluetoothScanUseCase(instance, startBluetoothScanUseCaseProvider.get());
    injectStartBluetoothScanForAllUseCase(instance, startBluetoothScanForAllUseCaseProvider.get());
    injectStopBluetoothScanUseCase(instance, stopBluetoothScanUseCaseProvider.get());
    injectBluetoothErrorHandler(instance, bluetoothErrorHandlerProvider.get());
    injectEncryptionKeyPreferences(instance, encryptionKeyPreferencesProvider.get());
    injectGetSensorsUseCase(instance, getSensorsUseCaseProvider.get());
    injectProcessCallbackSensorUseCase(instance, processCallbackSensorUseCaseProvider.get());
    injectBoundSensorResultObservable(instance, boundSensorResultObservableProvider.get());
    injectSearchSensorResultObservable(instance, searchSensorResultObservableProvider.get());
    injectScanStatusObservable(instance, scanStatusObservableProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The static setters let a single field be assigned without going through a provider. None of
   * them checks the value, so a null argument is stored as given.
   */
  public static void injectStartBluetoothScanUseCase(ServiceScanManager instance,
      StartBluetoothScanUseCase startBluetoothScanUseCase) {
    instance.startBluetoothScanUseCase = startBluetoothScanUseCase;
  }

  public static void injectStartBluetoothScanForAllUseCase(ServiceScanManager instance,
      StartBluetoothScanForAllUseCase startBluetoothScanForAllUseCase) {
    instance.startBluetoothScanForAllUseCase = startBluetoothScanForAllUseCase;
  }

  public static void injectStopBluetoothScanUseCase(ServiceScanManager instance,
      StopBluetoothScanUseCase stopBluetoothScanUseCase) {
    instance.stopBluetoothScanUseCase = stopBluetoothScanUseCase;
  }

  public static void injectBluetoothErrorHandler(ServiceScanManager instance,
      BluetoothErrorHandler bluetoothErrorHandler) {
    instance.bluetoothErrorHandler = bluetoothErrorHandler;
  }

  public static void injectEncryptionKeyPreferences(ServiceScanManager instance,
      EncryptionKeyPreferences encryptionKeyPreferences) {
    instance.encryptionKeyPreferences = encryptionKeyPreferences;
  }

  public static void injectGetSensorsUseCase(ServiceScanManager instance,
      GetSensorsUseCase getSensorsUseCase) {
    instance.getSensorsUseCase = getSensorsUseCase;
  }

  public static void injectProcessCallbackSensorUseCase(ServiceScanManager instance,
      ProcessSensorCallbackUseCase processCallbackSensorUseCase) {
    instance.processCallbackSensorUseCase = processCallbackSensorUseCase;
  }

  public static void injectBoundSensorResultObservable(ServiceScanManager instance,
      BoundSensorResultObservable boundSensorResultObservable) {
    instance.boundSensorResultObservable = boundSensorResultObservable;
  }

  public static void injectSearchSensorResultObservable(ServiceScanManager instance,
      SearchSensorResultObservable searchSensorResultObservable) {
    instance.searchSensorResultObservable = searchSensorResultObservable;
  }

  public static void injectScanStatusObservable(ServiceScanManager instance,
      ScanStatusObservable scanStatusObservable) {
    instance.scanStatusObservable = scanStatusObservable;
  }

  /**
   * Only assigns the field; it neither reads the preferences nor registers anything on them.
   */
  public static void injectPreferences(ServiceScanManager instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
