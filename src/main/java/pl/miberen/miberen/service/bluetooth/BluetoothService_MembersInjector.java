/*
 * Fills the eight dependency fields of an existing BluetoothService: its BluetoothManager,
 * ServiceScanManager, wake lock, Wi-Fi lock, BluetoothStateReceiver, Notification,
 * BluetoothServiceObservable and CheckBluetoothStateTask. The constructor and create store one
 * provider per field. injectMembers then resolves them one at a time and hands each value to a
 * static setter that assigns the field directly. The service object must already exist, so the
 * setters run after its constructor.
 */
package pl.miberen.miberen.service.bluetooth;

import android.app.Notification;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.miberen.miberen.observable.BluetoothServiceObservable;

public final class BluetoothService_MembersInjector implements MembersInjector<BluetoothService> {
  private final Provider<BluetoothManager> bluetoothManagerProvider;

  private final Provider<ServiceScanManager> serviceScanManagerProvider;

  /**
   * The wake lock and Wi-Fi lock are only stored as objects; nothing in this class acquires or
   * releases them.
   */
  private final Provider<PowerManager.WakeLock> wakeLockProvider;

  private final Provider<WifiManager.WifiLock> wifiLockProvider;

  private final Provider<BluetoothStateReceiver> bluetoothStateReceiverProvider;

  private final Provider<Notification> notificationProvider;

  private final Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider;

  /**
   * Named checkBluetoothStateProvider although it supplies a CheckBluetoothStateTask; the matching
   * setter writes the field checkBluetoothState.
   */
  private final Provider<CheckBluetoothStateTask> checkBluetoothStateProvider;

  /**
   * Parameters are matched by position. All eight provider types differ, so swapping two arguments
   * fails to compile instead of wiring the wrong value.
   */
  public BluetoothService_MembersInjector(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<ServiceScanManager> serviceScanManagerProvider,
      Provider<PowerManager.WakeLock> wakeLockProvider, Provider<WifiManager.WifiLock> wifiLockProvider,
      Provider<BluetoothStateReceiver> bluetoothStateReceiverProvider,
      Provider<Notification> notificationProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<CheckBluetoothStateTask> checkBluetoothStateProvider) {
    this.bluetoothManagerProvider = bluetoothManagerProvider;
    this.serviceScanManagerProvider = serviceScanManagerProvider;
    this.wakeLockProvider = wakeLockProvider;
    this.wifiLockProvider = wifiLockProvider;
    this.bluetoothStateReceiverProvider = bluetoothStateReceiverProvider;
    this.notificationProvider = notificationProvider;
    this.bluetoothServiceObservableProvider = bluetoothServiceObservableProvider;
    this.checkBluetoothStateProvider = checkBluetoothStateProvider;
  }

  public static MembersInjector<BluetoothService> create(
      Provider<BluetoothManager> bluetoothManagerProvider,
      Provider<ServiceScanManager> serviceScanManagerProvider,
      Provider<PowerManager.WakeLock> wakeLockProvider, Provider<WifiManager.WifiLock> wifiLockProvider,
      Provider<BluetoothStateReceiver> bluetoothStateReceiverProvider,
      Provider<Notification> notificationProvider,
      Provider<BluetoothServiceObservable> bluetoothServiceObservableProvider,
      Provider<CheckBluetoothStateTask> checkBluetoothStateProvider) {
    return new BluetoothService_MembersInjector(bluetoothManagerProvider, serviceScanManagerProvider, wakeLockProvider, wifiLockProvider, bluetoothStateReceiverProvider, notificationProvider, bluetoothServiceObservableProvider, checkBluetoothStateProvider);
  }

  /**
   * Providers are read in field order, starting with BluetoothManager and ending with
   * CheckBluetoothStateTask. A provider that throws stops the sequence, with the earlier fields
   * already set. Calling this again on the same service asks each provider again and overwrites
   * all eight fields.
   */
  @Override
  public void injectMembers(BluetoothService instance) {
    injectBluetoothManager(instance, bluetoothManagerProvider.get());
    injectServiceScanManager(instance, serviceScanManagerProvider.get());
    injectWakeLock(instance, wakeLockProvider.get());
    injectWifiLock(instance, wifiLockProvider.get());
    injectBluetoothStateReceiver(instance, bluetoothStateReceiverProvider.get());
    injectNotification(instance, notificationProvider.get());
    injectBluetoothServiceObservable(instance, bluetoothServiceObservableProvider.get());
    injectCheckBluetoothState(instance, checkBluetoothStateProvider.get());
  }

  public static void injectBluetoothManager(BluetoothService instance,
      BluetoothManager bluetoothManager) {
    instance.bluetoothManager = bluetoothManager;
  }

  public static void injectServiceScanManager(BluetoothService instance,
      ServiceScanManager serviceScanManager) {
    instance.serviceScanManager = serviceScanManager;
  }

  public static void injectWakeLock(BluetoothService instance, PowerManager.WakeLock wakeLock) {
    instance.wakeLock = wakeLock;
  }

  public static void injectWifiLock(BluetoothService instance, WifiManager.WifiLock wifiLock) {
    instance.wifiLock = wifiLock;
  }

  public static void injectBluetoothStateReceiver(BluetoothService instance,
      BluetoothStateReceiver bluetoothStateReceiver) {
    instance.bluetoothStateReceiver = bluetoothStateReceiver;
  }

  /**
   * Assigns without copying and without null checks, like every static setter here; the field must
   * be visible to this package.
   */
  public static void injectNotification(BluetoothService instance, Notification notification) {
    instance.notification = notification;
  }

  public static void injectBluetoothServiceObservable(BluetoothService instance,
      BluetoothServiceObservable bluetoothServiceObservable) {
    instance.bluetoothServiceObservable = bluetoothServiceObservable;
  }

  /**
   * Can be called alone to set the task from an existing object without going through a provider.
   */
  public static void injectCheckBluetoothState(BluetoothService instance,
      CheckBluetoothStateTask checkBluetoothState) {
    instance.checkBluetoothState = checkBluetoothState;
  }
}
