// Stand-in for Crashlytics (com.crashlytics.android), written for this project from its callers.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Writes what it is given to the Android log instead of a crash report service. */
public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    public Crashlytics() {
    }

    public static void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    /** priority is an android.util.Log level. */
    public static void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Non-fatal exception", throwable);
    }
}
