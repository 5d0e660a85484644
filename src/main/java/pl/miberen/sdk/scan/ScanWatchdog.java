/*
 * Stops a scan that has gone quiet: start records the time and posts message 101 to a main-looper
 * handler, re-posted every 30 seconds, each markCallbackReceived moves the time forward, and a
 * check finding the gap above SdkConstants.NO_CALLBACK_TIMEOUT stops the scanner and reports
 * NoCallbacksException.
 */
package pl.miberen.sdk.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.TimeUnit;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.exceptions.NoCallbacksException;
import pl.miberen.sdk.constants.SdkConstants;

class ScanWatchdog implements Handler.Callback {

    private static final long TIMEOUT = TimeUnit.SECONDS.toMillis(30);
    private final BaseScanner scanner;
    private final Log log = Log.get(ScanWatchdog.class);
    private final Handler handler;

    private long lastCallbackTime;

    ScanWatchdog(BaseScanner scanner) {
        this.handler = new Handler(Looper.getMainLooper(), this);
        this.scanner = scanner;
    }

    private boolean isTimedOut() {
        return System.currentTimeMillis() - lastCallbackTime > SdkConstants.NO_CALLBACK_TIMEOUT;
    }

    private void scheduleCheck() {
        handler.sendEmptyMessageDelayed(101, TIMEOUT);
    }

    void markCallbackReceived() {
        lastCallbackTime = System.currentTimeMillis();
    }

    void start() {
        markCallbackReceived();
        scheduleCheck();
    }

    void stop() {
        handler.removeMessages(101);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // A check arriving after the scanner stopped is dropped, ending the cycle; a stall is
        // noticed at the first check after the limit, so up to 30 seconds late.
        if (msg.what == 101 && scanner.isScanning()) {
            if (isTimedOut()) {
                log.warn("No callbacks received for too long, stopping scan.");
                scanner.stop();
                scanner.errorCallback.onError(new NoCallbacksException());
            } else {
                scheduleCheck();
            }
        }

        return true;
    }

}
