/*
 * Runs one request-response exchange with a Bluetooth device. run() calls begin() and
 * sendRequest(), then blocks on a zero-permit semaphore until release() is called, and only then
 * calls finish(). A shared terminated flag lets stop() cancel the command at two points: before it
 * starts, where run() returns at once, or while it waits, where finish() is skipped after wake-up.
 * Any exception, including an interrupt while waiting, is logged and not rethrown.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.miberen.sdk.Log;

abstract class BaseCommand implements StoppableRunnable {

    final String name = getClass().getSimpleName();

    private final Context context;

    private final BluetoothDevice device;

    private final Log log = Log.get(BaseCommand.class);

    private final Semaphore semaphore;

    private final AtomicBoolean terminated = new AtomicBoolean(false);

    BaseCommand(final Context context, final BluetoothDevice device) {
        this.context = context;
        this.device = device;
        this.semaphore = new Semaphore(0);
    }

    private boolean isTerminated() {
        return terminated.get();
    }

    public Context getContext() {
        return context;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    void release() {
        this.semaphore.release();
    }

    @Override
    public void run() {
        if (isTerminated()) {
            log.info(name + " was not executed because it had been terminated");
            return;
        }
        try {
            begin();
            sendRequest();
            this.semaphore.acquire();
            if (isTerminated()) {
                return;
            }
            finish();
        } catch (Exception e) {
            log.error("Error during command", e);
        }
    }

    @Override
    public boolean stop() {
        log.info("Stopping " + name);
        // compareAndSet lets only the first stop() call invoke cancel(); later calls return false
        // without cancelling again.
        return this.terminated.compareAndSet(false, true) && this.cancel();
    }


    protected abstract void sendRequest();

    protected abstract boolean cancel();

    protected abstract void finish();

    protected abstract void begin();

}
