/*
 * Holds the latest scanning state and pushes every update to observers synchronously.
 */
package pl.miberen.miberen.observable

import javax.inject.Inject

import pl.miberen.miberen.di.scope.ForApplication

@ForApplication
class ScanStatusObservable @Inject constructor() : BaseObservable<Boolean>() {
    /**
     * Stays null until the first updateStatus call, so a reader can tell "no status yet" apart
     * from "not scanning".
     */
    var latestIsScanning: Boolean? = null

    fun updateStatus(isScanning: Boolean) {
        latestIsScanning = isScanning
        observers.values.forEach { it(isScanning) }
    }
}
