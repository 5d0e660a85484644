/*
 * Presenter for the export page. It keeps the last export type and e-mail in SharedPreferences,
 * checks the e-mail before it hands the export to ExportManager, and reports results to the
 * attached view. Every view call goes through view?, so nothing is shown while no view is
 * attached.
 */
package pl.miberen.miberen.ui.main.details.pages.export

import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Patterns

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.domain.model.Sensor
import pl.miberen.miberen.export.ExportManager
import pl.miberen.miberen.export.ExportType

class ExportPresenter @Inject constructor() : ExportContract.Presenter() {

    @Inject lateinit var exportManager: ExportManager
    @Inject lateinit var preferences: SharedPreferences

    override fun saveExportTypeAndEmail(exportType: Int, email: String) {
        preferences.edit().putString(PREFERENCE_EXPORT_EMAIL, email).putInt(
            "manual_export_type",
            exportType
        ).apply()
    }

    override fun checkIfSensorIsBinary(sensor: Sensor) {
        if (sensor.isBinary()) {
            view?.lockShortExportType()
        }
    }

    override val lastExportType
        get() = preferences.getInt("manual_export_type", 0)

    override val lastEmailAddress
        get() = preferences.getString(PREFERENCE_EXPORT_EMAIL, "") ?: ""

    /**
     * The address must be non-empty and match Patterns.EMAIL_ADDRESS in full; otherwise export
     * only shows the wrong e-mail toast.
     */
    private fun isEmailValid(input: String) = !TextUtils.isEmpty(input) && Patterns.EMAIL_ADDRESS.matcher(input).matches()

    override fun export(sensorId: Long, email: String, from: DateTime, to: DateTime, type: ExportType) {
        if (isEmailValid(email)) {
            view?.showProgress()
            // The callback hides progress for every result, and only ERROR also shows a toast.
            exportManager.export(sensorId, email, from, to, type) { result ->
                view?.hideProgress()
                if (result == ExportManager.Result.ERROR) {
                    view?.displayErrorToast()
                }
            }
        } else {
            view?.displayWrongEmailToast()
        }
    }

    companion object {
        private const val PREFERENCE_EXPORT_EMAIL = "preference_export_email"
    }
}
