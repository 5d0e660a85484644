/*
 * Collects scan settings through chained setters, each returning the same builder, and turns them
 * into a scanner on build(). Options never set keep the field defaults: a logging error callback,
 * no allowed sensors, no keys, balanced mode and a 30-second callbacks interval.
 */
package pl.miberen.sdk.scan;

import android.os.Build;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import pl.miberen.sdk.Configuration;
import pl.miberen.sdk.Log;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.scan.ScanCycle;
import pl.miberen.sdk.api.scan.ScanMode;
import pl.miberen.sdk.api.scan.Scanner;
import pl.miberen.sdk.api.scan.ScannerBuilder;

/**
 * Lives beside the scanners because they are package-private. API 21 and newer get the
 * BluetoothLeScanner-based scanner, older releases the cycling startLeScan one.
 */
public class ScannerBuilderImpl implements ScannerBuilder {

    private final Configuration configuration;
    /**
     * By default scan errors are only logged as warnings, so nothing reaches the app until it sets
     * its own callback.
     */
    private OnErrorCallback errorCallback = throwable -> Log.get(ScannerBuilderImpl.class).warn("Scan error", throwable);
    private List<String> allowedSensors = Collections.emptyList();
    private Map<String, String> encryptionKeys = Collections.emptyMap();
    private ScanMode scanMode = ScanMode.SCAN_MODE_BALANCED;
    /**
     * Seconds, per the setter's parameter name; only the API 21 and newer scanner receives it.
     */
    private int callbacksInterval = 30;

    public ScannerBuilderImpl(Configuration configuration) {
        this.configuration = configuration;
    }

    @Override
    public ScannerBuilder setErrorCallback(@NonNull OnErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        return this;
    }

    @Override
    public ScannerBuilder setAllowedSensors(@NonNull List<String> allowedSensors) {
        // The list is stored as given, so changes made to it before build() are what AddressFilter
        // receives.
        this.allowedSensors = allowedSensors;
        return this;
    }

    @Override
    public ScannerBuilder setEncryptionKeys(@NonNull Map<String, String> encryptionKeys) {
        this.encryptionKeys = encryptionKeys;
        return this;
    }

    @Override
    public ScannerBuilder setScanMode(@NonNull ScanMode scanMode) {
        this.scanMode = scanMode;
        return this;
    }

    @Override
    public ScannerBuilder setCallbacksInterval(int seconds) {
        this.callbacksInterval = seconds;
        return this;
    }

    @Override
    public Scanner build() {
        // ScanOptions is made on each build, so the distinct key list it derives from the map's
        // values is fixed at this call.
        ScanOptions scanOptions = new ScanOptions(encryptionKeys);
        AddressFilter addressFilter = new AddressFilter(allowedSensors);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new ModernScanner(configuration.getContext(), scanOptions, scanMode, addressFilter,
                    callbacksInterval, errorCallback);
        }
        // This branch does not use scanMode or callbacksInterval; it takes the fixed
        // ScanCycle.DEFAULT instead.
        return new LegacyScanner(configuration.getContext(), scanOptions, ScanCycle.DEFAULT, addressFilter, errorCallback);
    }
}
