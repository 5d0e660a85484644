/*
 * Holds preference keys and integer codes for export settings. These cover the scheduled export
 * time, which defaults to hour 8 and minute 0, the schedule type codes and the export format
 * codes. It also keeps keys for email recipients and mail account data.
 */
package pl.miberen.miberen.utils

object PersistenceConfiguration {
    const val EXPORT_HOUR_TAG = "export_hour"
    const val EXPORT_HOUR_DEFAULT_VALUE = 8
    const val EXPORT_MINUTE_TAG = "export_minutes"
    const val EXPORT_MINUTES_DEFAULT_VALUE = 0

    const val EXPORT_TYPE = "export_type_tag"
    const val EXPORT_NOT_AUTOMATIC = 0

    @Deprecated("not supported starting from version 5.0.1")
    const val EXPORT_EVERY_HOUR = 1
    const val EXPORT_EVERY_DAY = 2
    const val EXPORT_EVERY_WEEK = 3
    const val EXPORT_EVERY_MONTH = 4

    const val AUTOMATIC_EXPORT_SCHEDULE_TYPE = "automatic schedule export type"
    const val MANUAL_EXPORT_TYPE = "manual_export_type"

    /**
     * Format codes do not follow declaration order: the PDF variants are 0 and 1, CSV 2 and 3, and
     * table 4 and 5.
     */
    const val EXPORT_CSV_FULL = 2
    const val EXPORT_CSV_SHORT = 3
    const val EXPORT_PDF_FULL = 0
    const val EXPORT_PDF_SHORT = 1
    const val EXPORT_TABLE_FULL = 4
    const val EXPORT_TABLE_SHORT = 5

    const val RECIPIENT_EMAIL_ADDRESSES = "recipient email addresses tag"

    const val GMAIL_PASSWORD = "gmail password tag"
    const val GMAIL_ADDRESS = "gmail address tag"
    const val GMAIL_LOGIN_CORRECT = "gmail login correct"
}
