/*
 * Shared start and stop logic for BLE scanners: scan checks the callback, location and Bluetooth
 * state, sets an atomic scanning flag, starts the watchdog and then calls the subclass's doScan,
 * while stop reverses this and calls doStop. Failures are passed to errorCallback and reported as
 * false instead of thrown.
 */
package pl.miberen.sdk.scan;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicBoolean;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.scan.OnScanResultCallback;
import pl.miberen.sdk.api.scan.Scanner;
import pl.miberen.sdk.codec.BluetoothChecks;
import pl.miberen.sdk.internal.codec.NullChecks;

abstract class BaseScanner implements Scanner {

    private final Log log = Log.get(BaseScanner.class);

    private final LocationStateChecker locationChecker;
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    final ScanWatchdog watchdog;
    final OnErrorCallback errorCallback;

    abstract void doScan(OnScanResultCallback callback);

    protected abstract void doStop();

    boolean isScanning() {
        return scanning.get();
    }

    BaseScanner(Context context, OnErrorCallback errorCallback) {
        this.locationChecker = new LocationStateChecker(context);
        watchdog = new ScanWatchdog(this);
        this.errorCallback = errorCallback;
    }

    @Override
    public boolean scan(@NonNull OnScanResultCallback callback) {
        try {
            NullChecks.requireNonNull(callback, "Callback can't be null");
            locationChecker.ensureLocationAvailable();
            BluetoothChecks.requireBluetoothEnabled();

            // compareAndSet lets only one caller start a scan; calling scan again while running
            // fails with IllegalStateException and returns false.
            if (!scanning.compareAndSet(false, true)) {
                throw new IllegalStateException("You can't change callback during scanning");
            }

            watchdog.start();
            log.info("Starting BLE scan");
            try {
                doScan(callback);
            } catch (Exception e) {
                watchdog.stop();
                scanning.set(false);
                throw e;
            }
        } catch (Exception e) {
            errorCallback.onError(e);
            return false;
        }

        return true;
    }

    @Override
    public boolean stop() {
        try {
            // Calling stop when not scanning does nothing and returns true; the flag is cleared
            // first, so if doStop throws the scanner still counts as stopped.
            if (scanning.compareAndSet(true, false)) {
                watchdog.stop();
                log.info("Stopping BLE scan");
                doStop();
            }
        } catch (Exception e) {
            errorCallback.onError(e);
            return false;
        }
        return true;
    }
}
