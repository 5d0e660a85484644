/*
 * Foreground service that keeps sensor scanning going, driven by actions from an observable and by
 * adapter state broadcasts. onCreate shows the notification, subscribes to both sources, schedules
 * a periodic adapter check and takes the wake and Wi-Fi locks. onDestroy undoes each of these. The
 * actual scanning is delegated to the scan manager.
 */
package pl.miberen.miberen.service.bluetooth

import android.annotation.SuppressLint
import android.app.Notification
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.PowerManager

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import pl.miberen.miberen.di.application.ApplicationComponent
import pl.miberen.miberen.di.base.BaseService
import pl.miberen.miberen.observable.BluetoothServiceObservable
import pl.miberen.miberen.utils.Configuration

import timber.log.Timber

class BluetoothService : BaseService() {

    @Inject lateinit var bluetoothManager: BluetoothManager
    @Inject lateinit var bluetoothServiceObservable: BluetoothServiceObservable
    @Inject lateinit var bluetoothStateReceiver: BluetoothStateReceiver
    @Inject lateinit var checkBluetoothState: CheckBluetoothStateTask
    @Inject lateinit var notification: Notification
    @Inject lateinit var serviceScanManager: ServiceScanManager
    @Inject lateinit var wakeLock: PowerManager.WakeLock
    @Inject lateinit var wifiLock: WifiManager.WifiLock

    /**
     * Kept only so that onDestroy can shut down the scheduled check. It stays null until onCreate
     * runs.
     */
    private var executor: ScheduledExecutorService? = null

    /**
     * Stops scanning before asking for the adapter to be turned back on. Scanning resumes only
     * when a BluetoothStateOn action later arrives through the observable.
     */
    private fun handleBluetoothStateOff() {
        stopScan()
        bluetoothManager.enableBluetoothIfDisabled()
    }

    private fun handleBluetoothStateOn() {
        serviceScanManager.restartScan(true)
    }

    private fun registerBluetoothServiceObservable() {
        // The service itself is the subscription key, and the same key is passed to unregister in
        // onDestroy.
        bluetoothServiceObservable.register(this) { action ->
            when (action) {
                BluetoothServiceObservable.Action.BluetoothStateOn -> handleBluetoothStateOn()
                BluetoothServiceObservable.Action.BluetoothStateOff -> handleBluetoothStateOff()
                BluetoothServiceObservable.Action.RestartScan -> restartScan()
                is BluetoothServiceObservable.Action.StartScan -> startScanForSavedSensors(action.forced)
                is BluetoothServiceObservable.Action.StartScanForAll -> startScanForAllSensors(action.forced)
            }
        }
    }

    private fun registerBluetoothStateReceiver() {
        val intentFilter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        registerReceiver(bluetoothStateReceiver, intentFilter)
    }

    private fun restartScan() {
        serviceScanManager.restartScan(true)
    }

    private fun showNotification() {
        // Notification id 1 puts the service in the foreground. This is done first in onCreate,
        // before any other setup.
        startForeground(1, notification)
    }

    private fun startScanForAllSensors(forced: Boolean) {
        serviceScanManager.startScan(ServiceScanManager.ScanType.ALL, forced)
    }

    private fun startScanForSavedSensors(forced: Boolean) {
        serviceScanManager.startScan(ServiceScanManager.ScanType.SAVED, forced)
    }

    private fun stopScan() {
        serviceScanManager.stopScan()
    }

    override fun handleInjection(component: ApplicationComponent) {
        component.plusBluetoothService().inject(this)
    }

    @SuppressLint("WakelockTimeout")
    override fun onCreate() {
        super.onCreate()
        showNotification()
        registerBluetoothServiceObservable()
        registerBluetoothStateReceiver()
        // A single thread runs the check, so two runs never overlap. With the default executor
        // policy, shutdown also cancels further periodic runs.
        executor = Executors.newSingleThreadScheduledExecutor().apply {
            scheduleAtFixedRate(
                checkBluetoothState,
                Configuration.BLUETOOTH_CHECK_TASK_INITIAL_DELAY,
                Configuration.BLUETOOTH_CHECK_TASK_PERIOD,
                TimeUnit.MILLISECONDS
            )
        }
        // Both locks are taken without a timeout, which is why the lint warning is suppressed.
        // They stay held until onDestroy releases them.
        wakeLock.acquire()
        wifiLock.acquire()
        Timber.i("Bluetooth service created")
    }

    override fun onDestroy() {
        Timber.i("Destroying Service")
        // shutdown does not interrupt a check that is already running; it only prevents later
        // runs.
        executor?.shutdown()
        // A scan start still on its way (it waits 100 ms after stopping) is cancelled, so no scan
        // starts after the service is gone.
        serviceScanManager.startBluetoothScanUseCase.dispose()
        serviceScanManager.startBluetoothScanForAllUseCase.dispose()
        stopScan()
        unregisterReceiver(bluetoothStateReceiver)
        bluetoothServiceObservable.unregister(this)
        // The isHeld checks guard each release, because releasing a reference-counted lock that is
        // not held throws.
        if (wakeLock.isHeld) {
            wakeLock.release()
        }
        if (wifiLock.isHeld) {
            wifiLock.release()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.i("Received start command")
        // Each start command forces a scan of saved sensors. This includes the call with a null
        // intent that follows a sticky restart.
        startScanForSavedSensors(true)
        return START_STICKY
    }
}
