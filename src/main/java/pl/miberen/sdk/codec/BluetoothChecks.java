package pl.miberen.sdk.codec;

import android.bluetooth.BluetoothAdapter;

import pl.miberen.sdk.exceptions.BluetoothDisabledException;
import pl.miberen.sdk.exceptions.BluetoothNotAvailableException;

public class BluetoothChecks {

    /**
     * Throws {@link BluetoothNotAvailableException} if the adapter is null,
     * or {@link BluetoothDisabledException} if Bluetooth is not enabled.
     */
    private static void requireEnabled(BluetoothAdapter adapter) {
        if (adapter == null) {
            throw new BluetoothNotAvailableException();
        }
        if (!adapter.isEnabled()) {
            throw new BluetoothDisabledException();
        }
    }

    /**
     * Returns the default Bluetooth adapter if Bluetooth is available and enabled.
     * Throws {@link BluetoothNotAvailableException} if the device does not support Bluetooth.
     * Throws {@link BluetoothDisabledException} if Bluetooth is disabled.
     */
    public static BluetoothAdapter getEnabledAdapter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        requireEnabled(adapter);
        return adapter;
    }

    /**
     * Checks that the device supports Bluetooth and that Bluetooth is enabled.
     * Throws {@link BluetoothNotAvailableException} if Bluetooth is not supported.
     * Throws {@link BluetoothDisabledException} if Bluetooth is disabled.
     */
    public static void requireBluetoothEnabled() {
        requireEnabled(BluetoothAdapter.getDefaultAdapter());
    }
}
