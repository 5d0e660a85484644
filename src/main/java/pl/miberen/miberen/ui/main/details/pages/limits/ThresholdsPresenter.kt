/*
 * Loads a sensor's thresholds, keeps them by slot and gives the view copies to edit. On save it
 * compares each kept threshold with the edited one in the same slot, sends only the changed ones
 * to the update use case and keeps those as the new baseline, so a later save does not send them
 * again.
 */
package pl.miberen.miberen.ui.main.details.pages.limits

import javax.inject.Inject
import pl.miberen.miberen.domain.doNothing
import pl.miberen.miberen.domain.model.Threshold
import pl.miberen.miberen.domain.usecase.threshold.GetCurrentThresholdsUseCase
import pl.miberen.miberen.domain.usecase.threshold.UpdateThresholdUseCase
import timber.log.Timber

class ThresholdsPresenter @Inject constructor() : ThresholdsContract.Presenter() {

    /**
     * The last fetched or saved threshold for each slot, which saveThresholds compares against.
     */
    private val thresholdsMap = mutableMapOf<Int, Threshold>()

    @Inject
    lateinit var getCurrentThresholdsUseCase: GetCurrentThresholdsUseCase

    @Inject
    lateinit var updateThresholdUseCase: UpdateThresholdUseCase

    override fun initialize(sensorId: Long) {
        // Fetch errors are only logged, and the view then gets no data.
        getCurrentThresholdsUseCase.invoke(sensorId, { thresholds ->
            thresholds.associateBy { it.slot }.run {
                this@ThresholdsPresenter.thresholdsMap.clear()
                this@ThresholdsPresenter.thresholdsMap.putAll(this)
                // The view edits copies so changes can be compared on save
                view?.onThresholdsFetched(this.mapValues { it.value.copy() })
            }
        }, Timber::e)
    }

    override fun saveThresholds(sensorId: Long, editedThresholds: Map<Int, Threshold>) {
        thresholdsMap.values.forEach { existingThreshold ->
            val editedThreshold = checkNotNull(editedThresholds[existingThreshold.slot])
            // Threshold's copy() implies data-class equality, so an untouched copy counts as
            // unchanged and is skipped.
            if (existingThreshold != editedThreshold) {
                Timber.i("Updating threshold old: $existingThreshold, new: $editedThreshold")
                // The success callback does nothing, and the baseline below is replaced right
                // after the call is made.
                updateThresholdUseCase.invoke(editedThreshold, ::doNothing, Timber::e)
                thresholdsMap[existingThreshold.slot] = editedThreshold
            }
        }
    }
}
