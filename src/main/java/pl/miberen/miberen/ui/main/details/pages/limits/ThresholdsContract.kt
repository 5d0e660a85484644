/*
 * Ties the thresholds page to its presenter: the presenter loads and saves thresholds by sensor
 * id, and the view receives them as a map keyed by slot.
 */
package pl.miberen.miberen.ui.main.details.pages.limits

import pl.miberen.miberen.base.CleanPresenter
import pl.miberen.miberen.base.CleanView
import pl.miberen.miberen.domain.model.Threshold

interface ThresholdsContract {
    interface View : CleanView {
        fun onThresholdsFetched(thresholdsMap: Map<Int, Threshold>)
    }

    abstract class Presenter : CleanPresenter<View>() {
        abstract fun initialize(sensorId: Long)
        abstract fun saveThresholds(sensorId: Long, editedThresholds: Map<Int, Threshold>)
    }
}
