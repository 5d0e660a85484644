/*
 * Reports app usage events to Firebase Analytics. Each log method sends one event whose name and
 * parameter keys come from the nested constant objects. Enum arguments pass through private getTag
 * extensions that map every constant to a fixed lowercase string, so the recorded values do not
 * depend on enum constant names. Events with no data are sent with a null parameter bundle.
 */
package pl.miberen.miberen.remote.stats

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import pl.miberen.miberen.domain.model.Notification
import pl.miberen.miberen.domain.remote.stats.StatisticsManager

/**
 * The FirebaseAnalytics instance is supplied by the caller; the class keeps no other state.
 */
class AndroidStatisticsManager(private val firebaseAnalytics: FirebaseAnalytics) : StatisticsManager {
    override fun logAlarmScreenSetup(isEnabled: Boolean) {
        firebaseAnalytics.logEvent(
            AlarmScreenSetup.eventName,
            Bundle().apply {
                putBoolean(AlarmScreenSetup.isEnabled, isEnabled)
            }
        )
    }

    override fun logAutomaticReportSetup(
        exportType: StatisticsManager.ExportType,
        frequency: StatisticsManager.AutomaticReportFrequency,
    ) {
        firebaseAnalytics.logEvent(
            AutomaticReportSetup.eventName,
            Bundle().apply {
                // Both parameters are stored as tag strings, e.g. CSV_SHORT with WEEK becomes
                // export_type=csv_short and frequency=week.
                putString(AutomaticReportSetup.exportType, exportType.getTag())
                putString(AutomaticReportSetup.frequency, frequency.getTag())
            }
        )
    }

    /**
     * Manual and automatic reports share the manual_report event name; the is_automatic boolean
     * tells them apart.
     */
    override fun logReportGenerated(exportType: StatisticsManager.ExportType, isAutomatic: Boolean) {
        firebaseAnalytics.logEvent(
            Report.eventName,
            Bundle().apply {
                putString(Report.exportType, exportType.getTag())
                putBoolean(Report.isAutomatic, isAutomatic)
            }
        )
    }

    override fun logSimCheck() {
        // A null bundle logs the event with no parameters.
        firebaseAnalytics.logEvent(SimCheck.eventName, null)
    }

    override fun logNotificationSetup(type: Notification.Type) {
        firebaseAnalytics.logEvent(
            NotificationSetup.eventName,
            Bundle().apply {
                putString(NotificationSetup.type, type.getTag())
            }
        )
    }

    override fun logCalibrationReminder(serial: String) {
        firebaseAnalytics.logEvent(
            CalibrationReminder.eventName,
            Bundle().apply {
                // The serial is sent unchanged as a string parameter.
                putString(CalibrationReminder.serial, serial)
            }
        )
    }

    override fun logSmsReceived() {
        firebaseAnalytics.logEvent(SmsReceived.eventName, null)
    }

    override fun logChartDisplayed() {
        firebaseAnalytics.logEvent(ChartDisplayed.eventName, null)
    }

    /**
     * Event names and parameter keys live in constants so each event's Bundle keys stay the same
     * on every call; export_type is the same key in two events.
     */
    object Report {
        const val eventName = "manual_report"
        const val exportType = "export_type"
        const val isAutomatic = "is_automatic"
    }

    object AutomaticReportSetup {
        const val eventName = "automatic_report_setup"
        const val exportType = "export_type"
        const val frequency = "frequency"
    }

    object SimCheck {
        const val eventName = "sim_check"
    }

    object NotificationSetup {
        const val eventName = "notification_setup"
        const val type = "type"
    }

    object CalibrationReminder {
        const val eventName = "calibration_reminder"
        const val serial = "serial"
    }

    object SmsReceived {
        const val eventName = "sms_received"
    }

    object ChartDisplayed {
        const val eventName = "chart_displayed"
    }

    object AlarmScreenSetup {
        const val eventName = "alarm_screen_setup"
        const val isEnabled = "is_enabled"
    }

    /**
     * Values written for enum parameters; the getTag extensions below are their only readers here.
     */
    object ReportFormatValue {
        const val formatPdfFull = "pdf_full"
        const val formatPdfShort = "pdf_short"
        const val formatCsvFull = "csv_full"
        const val formatCsvShort = "csv_short"
        const val formatTableShort = "table_short"
        const val formatTableFull = "table_full"
    }

    object AutomaticReportFrequencyValue {
        const val none = "none"
        const val day = "day"
        const val week = "week"
        const val month = "month"
    }

    object NotificationTypeValue {
        const val sms = "sms"
        const val email = "email"
    }

    /**
     * The when has no else branch, so adding an enum constant fails compilation until a tag is
     * chosen for it.
     */
    private fun StatisticsManager.ExportType.getTag() = when (this) {
        StatisticsManager.ExportType.PDF_FULL -> ReportFormatValue.formatPdfFull
        StatisticsManager.ExportType.PDF_SHORT -> ReportFormatValue.formatPdfShort
        StatisticsManager.ExportType.CSV_FULL -> ReportFormatValue.formatCsvFull
        StatisticsManager.ExportType.CSV_SHORT -> ReportFormatValue.formatCsvShort
        StatisticsManager.ExportType.TABLE_SHORT -> ReportFormatValue.formatTableShort
        StatisticsManager.ExportType.TABLE_FULL -> ReportFormatValue.formatTableFull
    }

    private fun StatisticsManager.AutomaticReportFrequency.getTag() = when (this) {
        StatisticsManager.AutomaticReportFrequency.NONE -> AutomaticReportFrequencyValue.none
        StatisticsManager.AutomaticReportFrequency.DAY -> AutomaticReportFrequencyValue.day
        StatisticsManager.AutomaticReportFrequency.WEEK -> AutomaticReportFrequencyValue.week
        StatisticsManager.AutomaticReportFrequency.MONTH -> AutomaticReportFrequencyValue.month
    }

    /**
     * PHONE is recorded as sms, so the analytics value differs from the enum constant's name.
     */
    private fun Notification.Type.getTag() = when (this) {
        Notification.Type.PHONE -> NotificationTypeValue.sms
        Notification.Type.EMAIL -> NotificationTypeValue.email
    }
}
