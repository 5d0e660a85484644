/*
 * Implements StatisticsManager by writing each event as an informational Timber log line rather
 * than sending it anywhere. Every method takes the same arguments as the analytics version, so the
 * two implementations can replace each other.
 */
package pl.miberen.miberen.remote.stats

import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.remote.stats.StatisticsManager
import timber.log.Timber

/**
 * Holds no state, so one instance can serve every caller.
 */
class AndroidDebugStatisticsManager : StatisticsManager {
    override fun logAlarmScreenSetup(isEnabled: Boolean) {
        Timber.i("Alarm screen setup: $isEnabled")
    }

    override fun logAutomaticReportSetup(
        exportType: StatisticsManager.ExportType,
        frequency: StatisticsManager.AutomaticReportFrequency,
    ) {
        Timber.i("Automatic report setup: $exportType, $frequency")
    }

    override fun logReportGenerated(exportType: StatisticsManager.ExportType, isAutomatic: Boolean) {
        Timber.i("Manual report $exportType, IsAutomatic: $isAutomatic")
    }

    override fun logSimCheck() {
        Timber.i("Sim check")
    }

    override fun logNotificationSetup(type: Notification.Type) {
        Timber.i("Notification setup: $type")
    }

    /**
     * The sensor serial goes into the log text unchanged.
     */
    override fun logCalibrationReminder(serial: String) {
        Timber.i("Calibration reminder for sensor $serial")
    }

    override fun logSmsReceived() {
        Timber.i("Sms received")
    }

    override fun logChartDisplayed() {
        Timber.i("Chart displayed")
    }
}
