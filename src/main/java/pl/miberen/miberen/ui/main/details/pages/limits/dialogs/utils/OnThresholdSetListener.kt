/*
 * Callback that receives the new value chosen for one threshold item and slot.
 */
package pl.miberen.miberen.ui.main.details.pages.limits.dialogs.utils

interface OnThresholdSetListener {
    fun onThresholdSet(item: ThresholdItem, slot: Int, value: Double)
}
