/*
 * Runs an export when the stored due time has passed, then queues the next run. handle() derives a
 * date range from the stored schedule type and sends it with the saved recipients; an ERROR result
 * starts a retry chain that resends the range a minute apart, up to a fixed cap. The range is kept
 * in fields so retries reuse it.
 */
package pl.miberen.miberen.service.background.export

import android.content.SharedPreferences
import com.soywiz.klock.DateTime
import com.soywiz.klock.days
import com.soywiz.klock.minutes
import com.soywiz.klock.months
import javax.inject.Inject
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pl.miberen.miberen.export.ExportManager
import pl.miberen.miberen.utils.SharedPreferencesManager
import timber.log.Timber

class AutomaticExportManager @Inject
constructor() {

    @Inject
    lateinit var sharedPreferences: SharedPreferences

    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager

    @Inject
    lateinit var exportManager: ExportManager

    @Inject
    lateinit var automaticExportScheduler: AutomaticExportScheduler

    // A later handle() call overwrites these, changing the range that pending retries send.
    private var from: DateTime? = null
    private var to: DateTime? = null

    // Start of the exported range, derived from the configured schedule type
    private fun getFromDate(): DateTime {
        // Missing or unknown types fall to else, so the range starts at the call time.
        val type = sharedPreferences.getInt("automatic schedule export type", 0)
        return when (type) {
            2 -> {
                // Each span gets five extra minutes; at 12:00, type 2 starts at 11:55 the previous
                // day.
                DateTime.now() - 1.days - 5.minutes
            }
            3 -> {
                DateTime.now() - 7.days - 5.minutes
            }
            4 -> {
                DateTime.now() - 1.months - 5.minutes
            }
            else -> {
                DateTime.now()
            }
        }
    }

    private var retryAttempt = 0
    private fun retryExport() {
        // The first retry runs at once and later ones after RETRY_TIMEOUT, so 45 attempts span
        // about 44 minutes.
        if (retryAttempt < RETRY_ATTEMPT_MAX) {
            retryAttempt++
            Timber.i("Retry export triggered")
            val emails = sharedPreferences.getString("recipient email addresses tag", "") ?: ""
            exportManager.exportAll(emails, from!!, to!!) { result ->
                if (result == ExportManager.Result.ERROR) {
                    GlobalScope.launch {
                        delay(RETRY_TIMEOUT)
                        retryExport()
                    }
                }
            }
        }
    }

    fun handle() {
        try {
            val now = DateTime.now()
            val scheduled = sharedPreferencesManager.getAutomaticExportTimestamp()
            if (scheduled != null && now > scheduled) {
                val emails = sharedPreferences.getString("recipient email addresses tag", "")
                from = getFromDate()
                to = DateTime.now()
                exportManager.exportAll(emails ?: "", from!!, to!!) { result ->
                    if (result == ExportManager.Result.ERROR) {
                        retryAttempt = 0
                        retryExport()
                    }
                }
            }
            // Runs whether or not an export was due, unless an earlier step threw.
            automaticExportScheduler.schedule()
        } catch (e: Exception) {
            Timber.e(e, "Error during report generation:")
        }
    }

    companion object {
        private const val RETRY_ATTEMPT_MAX = 45
        private const val RETRY_TIMEOUT = 60000L
    }
}
