/*
 * Derives a reminder date by adding yearOffset × 12 months and stepping back two weeks, so offset
 * 3 gives 36 months minus 14 days.
 */
@file:JvmName("RecalibrationDialogsKt")

package pl.miberen.miberen.ui.main.search.dialogs

import com.soywiz.klock.DateTime
import com.soywiz.klock.MonthSpan
import com.soywiz.klock.weeks

fun DateTime.calculateCalibrationReminderDate(yearOffset: Int): DateTime {
    // 2 weeks before calibration expiration date
    return plus(MonthSpan(yearOffset * 12)) - 2.weeks
}
