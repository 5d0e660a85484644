/*
 * Bundles a device, its RSSI and parsed advertisement data. It is built either from the API 18 raw
 * callback values through of, or from an API 21 ScanResult through from. Both paths parse the
 * record into AdvertisementData at construction, so later readers share one parsed form.
 */
package pl.miberen.sdk.scan;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import java.util.Objects;

class ScanResultData {

    private AdvertisementData scanRecord;
    private BluetoothDevice device;
    private int rssi;

    private ScanResultData(final BluetoothDevice device, final int rssi, final AdvertisementData record) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = record;
    }

    public AdvertisementData getScanRecord() {
        return scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public static ScanResultData of(BluetoothDevice device, int rssi, byte[] data) {
        // The raw byte array is passed to AdvertisementData.fromBytes with no check here.
        return new ScanResultData(device, rssi, AdvertisementData.fromBytes(data));
    }

    @TargetApi(21)
    public static ScanResultData from(ScanResult scanResult) {

        // getScanRecord may return null. requireNonNull then throws NullPointerException, which
        // ModernScanner's result handler catches and logs.
        final ScanRecord scanRecord = scanResult.getScanRecord();
        return new ScanResultData(
                scanResult.getDevice(),
                scanResult.getRssi(),
                AdvertisementData.fromScanRecord(Objects.requireNonNull(scanRecord)));
    }
}
