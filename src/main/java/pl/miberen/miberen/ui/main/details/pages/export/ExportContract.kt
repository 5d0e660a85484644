/*
 * Declares both sides of the export page. The View calls the Presenter to run an export, to save
 * or read the last type and e-mail, and to check the sensor. The Presenter answers through
 * progress, two kinds of toast and the lock on the short type.
 */
package pl.miberen.miberen.ui.main.details.pages.export

import com.soywiz.klock.DateTime

import pl.miberen.miberen.base.CleanPresenter
import pl.miberen.miberen.base.CleanView
import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.export.ExportType

interface ExportContract {
    interface View : CleanView {
        fun showProgress()
        fun hideProgress()
        fun displayErrorToast()
        fun displayWrongEmailToast()
        fun lockShortExportType()
    }

    abstract class Presenter : CleanPresenter<View>() {
        abstract fun export(sensorId: Long, email: String, from: DateTime, to: DateTime, type: ExportType)
        abstract val lastExportType: Int
        abstract val lastEmailAddress: String
        abstract fun saveExportTypeAndEmail(exportType: Int, email: String)
        abstract fun checkIfSensorIsBinary(sensor: Sensor)
    }
}
