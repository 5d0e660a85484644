/*
 * Scans with the API 21 BluetoothLeScanner, which delivers results continuously rather than in
 * timed windows. Each result passes the address filter, type detection and the deduplication cache
 * before a Device reaches the result callback. A PeriodicRunner built on that same cache and the
 * duration argument is started with each scan and stopped with it. On Android 8.1 and later,
 * per-address scan filters are passed to startScan. On 8.0 and later, the settings also include
 * extended advertising on all supported PHYs.
 */
package pl.miberen.sdk.scan;

import android.annotation.TargetApi;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.OnScanResultCallback;
import pl.miberen.sdk.api.scan.ScanMode;
import pl.miberen.sdk.exceptions.ScanException;
import pl.miberen.sdk.codec.BluetoothChecks;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.internal.codec.NullChecks;

@TargetApi(21)
class ModernScanner extends BaseScanner {

    private final ValidatingCache deduplicator;
    private final PeriodicRunner throttle;
    private final BleScanCallback scanCallback;
    private final List<ScanFilter> filters;
    private final ScanSettings settings;

    ModernScanner(final Context context,
                  final ScanOptions deviceFilter,
                  final ScanMode mode,
                  final ScanAddressFilter addressFilter,
                  int duration,
                  final OnErrorCallback errorCallback) {
        super(context, errorCallback);
        this.deduplicator = new ValidatingCache();
        this.throttle = new PeriodicRunner(deduplicator, duration);
        this.scanCallback = new BleScanCallback(deviceFilter, addressFilter);
        // Below 8.1 the filters stay null, which startScan treats as no filtering, leaving all
        // address checks to AddressFilter.
        this.filters = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
                ? buildFilters(addressFilter) : null;
        this.settings = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new ScanSettings.Builder()
                .setScanMode(mode.getMode())
                .setLegacy(false)
                .setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED)
                .build()
                : new ScanSettings.Builder()
                .setScanMode(mode.getMode())
                .build();
    }

    @Override
    protected void doStop() {
        // The runner and the cache are handled before the scanner is fetched, so both steps run
        // even when requireNonNull throws below.
        throttle.stop();
        deduplicator.clearCache();

        final BluetoothLeScanner scanner = BluetoothChecks.getEnabledAdapter().getBluetoothLeScanner();
        // getBluetoothLeScanner can return null, for example while Bluetooth is off;
        // requireNonNull then throws with this message.
        NullChecks.requireNonNull(scanner, "BluetoothScanner can't be null");
        scanner.stopScan(scanCallback);
    }

    private List<ScanFilter> buildFilters(final ScanAddressFilter addressFilter) {
        // An empty address set gives one empty filter, which matches every device.
        if (addressFilter.getAddresses().isEmpty()) {
            return Collections.singletonList(new ScanFilter.Builder().build());
        }

        final List<ScanFilter> filters = new ArrayList<>();
        // One filter per address. The platform delivers a result that matches any filter in the
        // list.
        for (String macAddress : addressFilter.getAddresses()) {
            final ScanFilter scanFilter = new ScanFilter.Builder().setDeviceAddress(macAddress).build();
            filters.add(scanFilter);
        }

        return filters;
    }

    @Override
    protected void doScan(final OnScanResultCallback callback) {
        final BluetoothLeScanner scanner = BluetoothChecks.getEnabledAdapter().getBluetoothLeScanner();
        NullChecks.requireNonNull(scanner, "BluetoothScanner can't be null");

        // The callback is set before startScan, so the first results already reach it.
        scanCallback.setCallback(callback);
        scanner.startScan(filters, settings, scanCallback);

        // If requireNonNull throws above, neither the scan nor the runner starts.
        throttle.start();
    }

    private class BleScanCallback extends ScanCallback {

        private final Log logger = Log.get(BleScanCallback.class);

        private final ScanOptions deviceFilter;
        private final ScanAddressFilter addressFilter;

        private OnScanResultCallback callback;

        void setCallback(OnScanResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onBatchScanResults(final List<ScanResult> results) {
            // Batch results get the same handling as single results, one at a time.
            for (final ScanResult result : results) {
                handleResult(result);
            }
        }

        @Override
        public void onScanFailed(final int errorCode) {
            logger.warn("Scan failed with error code " + errorCode);
            // Stops through the base class before reporting. The platform error code is only
            // logged, because the ScanException is built without it.
            stop();
            errorCallback.onError(new ScanException());
        }

        @Override
        public void onScanResult(final int callbackType, final ScanResult result) {
            handleResult(result);
        }

        private void handleResult(final ScanResult result) {
            // Marked before filtering, as in the legacy scanner.
            watchdog.markCallbackReceived();
            final String address = result.getDevice().getAddress();
            // The software check still runs, which covers devices below 8.1 where no platform
            // filters were set.
            if (addressFilter.rejects(address)) {
                return;
            }
            try {
                // ScanResultData.from requires a scan record and throws NullPointerException
                // without one. The catch below logs that case.
                final ScanResultData scanResultData = ScanResultData.from(result);
                final DeviceType type = DeviceTypeResolver.of(scanResultData).detectType();
                if (isUnknown(type)) {
                    return;
                }
                // Only a result that tryStore accepts becomes a Device.
                final boolean stored = deduplicator.tryStore(address, type, scanResultData.getScanRecord());
                if (stored) {
                    final Device device = deviceFilter.createDevice(type, scanResultData);
                    logger.info("Scan callback - " + describe(result));
                    callback.onResult(device);
                }
            } catch (Exception e) {
                logger.warn("Scan callback exception - " + describe(result), e);
            }
        }

        private boolean isUnknown(final DeviceType type) {
            return DeviceType.UNKNOWN == type;
        }

        private BleScanCallback(final ScanOptions deviceFilter, final ScanAddressFilter addressFilter) {
            this.deviceFilter = deviceFilter;
            this.addressFilter = addressFilter;
        }

        private String describe(final ScanResult result) {
            // A missing scan record is printed as "null" instead of a hex dump.
            final ScanRecord scanRecord = result.getScanRecord();
            return String.format("device: %s, name: %s, data: %s",
                    result.getDevice().getAddress(),
                    result.getDevice().getName(),
                    scanRecord == null ? "null" : ByteFormatter.toHexString(scanRecord.getBytes())
            );
        }

    }
}
