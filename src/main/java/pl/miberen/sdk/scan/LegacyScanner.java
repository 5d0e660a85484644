/*
 * Runs a repeating BLE scan through the API 18 startLeScan interface. Each pass scans for
 * cycle.getDuration() milliseconds, then pauses for cycle.getInterval() before the next start.
 * Every start, stop and window end goes through a Handler on the main looper, so they run in order
 * on one thread: doScan posts 1, the end of a window posts 2, and doStop posts 0. Raw results are
 * filtered by address on the callback thread, then typed, deduplicated and turned into a Device on
 * the main thread before reaching the result callback.
 */
package pl.miberen.sdk.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.scan.Device;
import pl.miberen.sdk.api.scan.OnScanResultCallback;
import pl.miberen.sdk.api.scan.ScanCycle;
import pl.miberen.sdk.exceptions.ScanException;
import pl.miberen.sdk.codec.BluetoothChecks;
import pl.miberen.sdk.codec.ByteFormatter;

@TargetApi(18)
class LegacyScanner extends BaseScanner implements Handler.Callback {

    private final ScanCycle cycle;

    /**
     * tryStore decides whether a result is reported. The cache is cleared in doStop.
     */
    private final ValidatingCache deduplicator;
    private final Handler handler;
    private final LegacyScanCallback scanCallback;

    LegacyScanner(final Context context,
                  final ScanOptions scanOptions,
                  final ScanCycle cycle,
                  final ScanAddressFilter addressFilter,
                  final OnErrorCallback errorCallback) {
        super(context, errorCallback);
        this.cycle = cycle;
        this.deduplicator = new ValidatingCache();
        // The main looper makes this class's handleMessage and the posted result tasks run on the
        // main thread.
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.scanCallback = new LegacyScanCallback(scanOptions, addressFilter);
    }

    /**
     * Start BLE scan
     */
    private void startScan() {
        try {
            // Skips the start when isScanning is false, for example when a start message is still
            // queued after scanning was stopped.
            if (!isScanning()) return;

            final boolean started = BluetoothChecks.getEnabledAdapter()
                    .startLeScan(scanCallback);
            if (!started) {
                // A false return from startLeScan becomes a ScanException, so the catch below
                // handles it like any other failure.
                throw new ScanException();
            }

            // Schedules the end of this window. Handling message 2 stops the scan and queues the
            // next start after the interval.
            handler.sendEmptyMessageDelayed(2, cycle.getDuration());
        } catch (Exception e) {
            // On any failure, scanning is stopped first and the error is reported after.
            stop();
            errorCallback.onError(e);
        }
    }

    // 0 - stop scanning, 1 - start scanning, 2 - scan duration elapsed
    @Override
    public boolean handleMessage(final Message msg) {
        // Message codes other than 0, 1 and 2 fall through and are still reported as handled by
        // returning true.
        switch (msg.what) {
            case 0:
                stopAndSchedule(false);
                break;
            case 1:
                startScan();
                break;
            case 2:
                stopAndSchedule(true);
                break;
        }
        return true;
    }

    @Override
    protected void doScan(final OnScanResultCallback cb) {
        scanCallback.setCallback(cb);
        // The callback is set before message 1 is queued, so results from the new scan reach this
        // callback.
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void doStop() {
        deduplicator.clearCache();
        // The cache is cleared at once, while the adapter stop happens later, when message 0 is
        // handled on the main thread.
        handler.sendEmptyMessage(0);
    }

    /**
     * true ends a scan window and queues the next start after the interval. false is an explicit
     * stop.
     */
    private void stopAndSchedule(final boolean shouldSchedule) {
        try {
            BluetoothChecks.getEnabledAdapter().stopLeScan(scanCallback);
            if (shouldSchedule) {
                handler.sendEmptyMessageDelayed(1, cycle.getInterval());
            } else {
                // An explicit stop removes any queued start or window end so the cycle does not resume.
                handler.removeMessages(1);
                handler.removeMessages(2);
            }
        } catch (Exception e) {
            // Errors here are reported, but unlike in startScan, stop() is not called.
            errorCallback.onError(e);
        }
    }

    private class LegacyScanCallback implements BluetoothAdapter.LeScanCallback {

        private final Log logger = Log.get(LegacyScanCallback.class);

        private final ScanOptions deviceFilter;
        private final ScanAddressFilter addressFilter;
        private OnScanResultCallback callback;

        void setCallback(OnScanResultCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice,
                             final int rssi,
                             final byte[] rawScanRecord) {

            // Marked for every callback before filtering, so results that are rejected still
            // count.
            watchdog.markCallbackReceived();
            final String deviceAddress = bluetoothDevice.getAddress();

            // The address check runs on the Bluetooth callback thread, so rejected results are
            // never posted.
            if (addressFilter.rejects(deviceAddress)) {
                return;
            }

            // handle the scan result on the main thread
            handler.post(() -> {
                try {
                    // Parsing, type detection and deduplication all run inside the posted task.
                    final ScanResultData scanResultData = ScanResultData.of(bluetoothDevice, rssi, rawScanRecord);
                    final DeviceType type = DeviceTypeResolver.of(scanResultData).detectType();
                    // Results whose type cannot be detected are dropped silently.
                    if (isUnknown(type)) {
                        return;
                    }

                    // Only a result that tryStore accepts is converted and delivered.
                    final boolean stored = deduplicator.tryStore(deviceAddress, type, scanResultData.getScanRecord());
                    if (stored) {
                        final Device device = deviceFilter.createDevice(type, scanResultData);
                        logger.info("Scan callback - " + describe(bluetoothDevice, rawScanRecord));
                        callback.onResult(device);
                    }
                } catch (Exception e) {
                    // Exceptions are logged and swallowed, so one bad advertisement does not stop
                    // later results.
                    logger.warn("Scan callback exception - " + describe(bluetoothDevice, rawScanRecord), e);
                }
            });
        }

        private boolean isUnknown(final DeviceType type) {
            return DeviceType.UNKNOWN == type;
        }

        private LegacyScanCallback(ScanOptions scanOptions, ScanAddressFilter addressFilter) {
            this.deviceFilter = scanOptions;
            this.addressFilter = addressFilter;
        }

        private String describe(final BluetoothDevice device, final byte[] data) {
            return String.format("device: %s, name: %s, data: %s",
                    device.getAddress(),
                    device.getName(),
                    ByteFormatter.toHexString(data)
            );
        }
    }
}
