/*
 * Base for a GATT operation driven by its own state machine. The constructor lets the subclass
 * build transitions and handlers, wraps the machine in a GattCallbackHandler, and installs dispose
 * and error handlers. sendRequest opens the connection on the main thread; GATT events then
 * advance the machine, and finish hands it to onSuccess. A RETRY error reconnects while attempts
 * remain. Other errors stop the operation, disconnect unless the state is DISCONNECTED, and
 * report, while disposing disconnects and releases.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.api.OnErrorCallback;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.GattDisconnectedException;
import pl.miberen.sdk.exceptions.GattErrorException;
import pl.miberen.sdk.statemachine.StateContext;
import pl.miberen.sdk.statemachine.StateMachine;

abstract class ConnectionOperation<CONTEXT extends StateContext> extends BaseCommand {

    private final Log log = Log.get(ConnectionOperation.class);
    private final Handler handler;
    private final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine;
    private final OnErrorCallback errorCallback;
    private BluetoothGatt gatt;
    /**
     * Counts reconnect attempts over the operation's whole lifetime; nothing resets it.
     */
    private int retryCount = 0;
    private final GattCallbackHandler gattCallback;

    ConnectionOperation(
            Context context,
            BluetoothDevice device,
            OnProgressCallback progressCallback,
            OnErrorCallback errorCallback,
            CONTEXT initialValue
    ) {
        super(context, device);
        this.errorCallback = errorCallback;
        // Connections are always opened from the main thread through this handler.
        handler = new Handler(Looper.getMainLooper());
        // Both hooks run inside the super constructor, before any subclass field is assigned, so
        // they must not read subclass fields such as result callbacks.
        stateMachine = createTransitions(initialValue);
        configureTransitions(stateMachine, progressCallback);
        // Created after both hooks so it wraps the fully configured machine.
        gattCallback = new GattCallbackHandler(stateMachine);
        setupReleaseHandling();
        setupErrorHandling();
    }

    private void disconnectGatt() {
        if (gatt != null) {
            log.info("Disconnecting from " + gatt + " for " + name);
            gatt.disconnect();
        }
    }

    private void setupErrorHandling() {
        stateMachine.setErrorHandler((state, error) -> {
            if (state.equals(ConnectionState.RETRY) && shouldRetry()) {
                retry();
            } else {
                stop();
                // A dropped link is reported as GattDisconnectedException and skips
                // disconnectGatt; any other error disconnects first and passes the original error
                // on.
                if (state.equals(ConnectionState.DISCONNECTED)) {
                    errorCallback.onError(new GattDisconnectedException());
                } else {
                    disconnectGatt();
                    errorCallback.onError(error);
                }
            }
        });
    }

    private void setupReleaseHandling() {
        stateMachine.setDisposeHandler(state -> {
            log.info("Releasing resources for " + name);
            disconnectGatt();
            release();
        });
    }

    private void retry() {
        // With the limit of 3, the fourth RETRY error reports GattErrorException and stops instead
        // of reconnecting.
        if (retryCount < 3) {
            ++retryCount;
            log.info("Retry. Attempt " + retryCount);
            sendRequest();
        } else {
            log.info("Gatt Error");
            errorCallback.onError(new GattErrorException());
            stop();
        }
    }

    @Override
    public boolean cancel() {
        // Removing queued callbacks first keeps a pending connect from running after cancel.
        handler.removeCallbacksAndMessages(null);
        stateMachine.dispose();
        log.info("Stopped " + name);
        return true;
    }

    @Override
    protected void finish() {
        onSuccess(stateMachine);
    }

    @Override
    protected void begin() {
        log.info("Executing " + name);
    }

    /**
     * Subclasses can override this to turn off reconnects.
     */
    protected boolean shouldRetry() {
        return true;
    }

    @Override
    protected void sendRequest() {
        // autoConnect false requests a direct connection, and the returned gatt is kept for
        // disconnectGatt.
        handler.post(() -> {
            gatt = getDevice().connectGatt(getContext(), false, gattCallback);
            log.info("Connecting to " + gatt + " for " + name);
        });
    }

    abstract StateMachine<ConnectionState, CONTEXT, GattProvider> createTransitions(CONTEXT initialValue);

    abstract void onSuccess(StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine);

    abstract void configureTransitions(
        StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
        OnProgressCallback progressCallback
    );
}
