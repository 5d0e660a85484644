/*
 * Callbacks from the thresholds list for a row tap and for showing or updating the notification
 * delay.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.utils

import pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils.ThresholdItem

interface ThresholdAdapterListener {
    fun onThresholdClick(slot: Int, item: ThresholdItem)
    fun showNotificationDelayDialog(delay: Int)
    fun updateDelays(delay: Int)
}
