package pl.miberen.sdk;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.concurrent.atomic.AtomicBoolean;

import pl.miberen.sdk.api.connection.ConnectionBuilder;
import pl.miberen.sdk.api.scan.ScannerBuilder;
import pl.miberen.sdk.connection.steps.BluetoothConnectionBuilder;
import pl.miberen.sdk.scan.ScannerBuilderImpl;

/**
 * Static entry point. Every builder it returns shares the one configuration built by the first
 * with() call.
 */
public final class Miberen {
    @SuppressLint("StaticFieldLeak")
    private static Configuration configuration;
    /**
     * The flag makes sure only one with() call ever builds the configuration, even when several
     * threads call it.
     */
    private static AtomicBoolean initialized = new AtomicBoolean();

    private Miberen() {
        // hidden constructor
    }

    /**
     * Opens a connection builder for the given device address.
     * @param address address of the device to connect
     * @return an instance of connection builder
     */
    @CheckResult
    @NonNull
    public static ConnectionBuilder connect(@NonNull String address) {
        isInitialized();
        return new BluetoothConnectionBuilder(configuration, address);
    }

    @VisibleForTesting
    static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Despite its name this returns nothing. It throws IllegalStateException until with() has run.
     */
    private static void isInitialized() {
        if (!initialized.get()) {
            throw new IllegalStateException("Miberen SDK not initialized. Please initialize sdk by adding Miberen.with(this) in Application.onCreate()");
        }
    }

    /**
     * Opens a scanner builder.
     * @return an instance of scanner builder
     */
    @CheckResult
    @NonNull
    public static ScannerBuilder scanner() {
        isInitialized();
        return new ScannerBuilderImpl(configuration);
    }

    /**
     * Initializes SDK with provided configuration builder; only the first call has an effect.
     * @param configurationBuilder configuration builder
     */
    public static void with(Configuration.Builder configurationBuilder) {
        // The flag is set before build() runs. Later calls are ignored whatever builder they pass,
        // and the configuration is left as it was.
        if (initialized.compareAndSet(false, true)) {
            configuration = configurationBuilder.build();
        }
    }

    /**
     * Initializes SDK with given application
     * @param context the Android application
     */
    public static void with(@NonNull Application context) {
        with(new Configuration.Builder(context));
    }
}
