/*
 * Declares event-logging calls that neither suspend nor return a value. Two nested enums
 * parameterize report logging: ExportType pairs a format with a short or full variant, and
 * AutomaticReportFrequency gives a schedule.
 */
package pl.miberen.miberen.domain.remote.stats

import pl.miberen.miberen.domain.model.Notification

interface StatisticsManager {

    /**
     * NONE is an ordinary value here, so logAutomaticReportSetup takes a non-null frequency even
     * when no period applies.
     */
    enum class AutomaticReportFrequency {
        NONE,
        DAY,
        WEEK,
        MONTH
    }

    enum class ExportType {
        PDF_FULL,
        PDF_SHORT,
        CSV_FULL,
        CSV_SHORT,
        TABLE_SHORT,
        TABLE_FULL
    }

    fun logSmsReceived()

    fun logCalibrationReminder(serial: String)

    fun logNotificationSetup(type: Notification.Type)

    fun logReportGenerated(exportType: ExportType, isAutomatic: Boolean)

    fun logAlarmScreenSetup(isEnabled: Boolean)

    fun logSimCheck()

    fun logChartDisplayed()

    fun logAutomaticReportSetup(exportType: ExportType, frequency: AutomaticReportFrequency)
}
