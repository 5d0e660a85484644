package pl.miberen.miberen.utils.log

import android.util.Log
import com.crashlytics.android.Crashlytics
import timber.log.Timber

/**
 * Hands every log line to Crashlytics, so a crash report carries the lines before it; errors with
 * a throwable are also recorded as non-fatal exceptions.
 */
class CrashlyticsTree : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Crashlytics.log(priority, tag, message)
        if (t != null && priority >= Log.ERROR) {
            Crashlytics.logException(t)
        }
    }
}
