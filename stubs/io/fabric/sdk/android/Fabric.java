// Stand-in for Fabric (io.fabric.sdk.android), written for this project from its callers.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Keeps the kits it is started with and logs them; it sends nothing anywhere. */
public final class Fabric {
    private static final String TAG = "Fabric";
    private static volatile Fabric sInstance;

    private final List<Kit> mKits;

    private Fabric(List<Kit> kits) {
        mKits = kits;
    }

    /** Starts once per process; later calls return the first instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sInstance == null) {
            List<Kit> list = Collections.unmodifiableList(Arrays.asList(kits));
            sInstance = new Fabric(list);
            for (Kit kit : list) Log.i(TAG, "Started kit " + kit.getClass().getSimpleName());
        }
        return sInstance;
    }
}
