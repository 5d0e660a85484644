/*
 * Supplies the name and description strings for encryption alarms.
 */
package pl.miberen.miberen.utils

import pl.miberen.miberen.R

object EncryptionAlarmFormatter : AlarmFormatter(
    nameId = R.string.alarm_encryption_title,
    descriptionId = R.string.alarm_encryption_desc,
)
