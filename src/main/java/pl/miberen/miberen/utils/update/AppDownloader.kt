/*
 * Offers, downloads and installs a newer APK of the app when stored preferences name a version
 * whose code is higher than the installed one. checkSuggestedVersion is the entry point: if the
 * APK for that version already sits on external storage it shows the install snackbar, otherwise
 * it shows a download dialog, unless a dialog or snackbar is already up or updates are being
 * ignored. Accepting the dialog runs downloadApk, which hands the URL and target file to
 * DownloadFileUseCase; success leads to the install snackbar and failure to an error snackbar with
 * a retry action. The dialog and snackbar fields are shared state used to avoid stacking
 * duplicates, and every snackbar display first dismisses the others. The file path depends only on
 * the version string, so the existence check, download and install all use the same file.
 */
package pl.miberen.miberen.utils.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.google.android.material.snackbar.Snackbar
import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.di.scope.ForActivity
import pl.miberen.miberen.domain.usecase.remote.DownloadFileUseCase
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.SharedPreferencesManager
import pl.miberen.miberen.utils.toVersionCode
import timber.log.Timber

@ForActivity
class AppDownloader @Inject constructor() {
    /**
     * Used as the dialog context, the host of the snackbars (through its main_container view) and
     * to start the installer.
     */
    @Inject
    lateinit var activity: MainActivity
    @Inject
    lateinit var packageInfo: PackageInfo
    @Inject
    lateinit var sharedPreferencesManager: SharedPreferencesManager
    @Inject
    lateinit var downloadFileUseCase: DownloadFileUseCase
    /**
     * Kept so later calls can test isShown and dismiss them; they are never reset to null.
     */
    private var pendingSnackbar: Snackbar? = null
    private var errorSnackbar: Snackbar? = null
    private var progressSnackbar: Snackbar? = null
    private var dialog: AlertDialog? = null

    /**
     * forced bypasses only the temporary-ignore flag, not the version comparison or the checks for
     * an already displayed dialog or snackbar.
     */
    fun checkSuggestedVersion(forced: Boolean = false) {
        Timber.i("Checking suggested version")
        val (version, url) = sharedPreferencesManager.getSuggestedVersion()
        Timber.i("Suggested version is: $version")
        // A missing version or URL ends the check silently.
        if (version == null) return
        if (url == null) return
        val suggestedVersionCode = version.toVersionCode()
        val currentVersion = packageInfo.versionName
        val localVersionCode = currentVersion.toVersionCode()

        // An equal version code also stops here, so only a strictly newer suggestion continues.
        if (suggestedVersionCode <= localVersionCode) {
            Timber.i("Suggested version is not newer than current version")
            return
        }
        if (checkIfApkFileIsAvailable(version)) {
            // A null snackbar counts as not shown, so the first call always displays it.
            if (pendingSnackbar?.isShown != true) {
                Timber.i("Pending snackbar displayed")
                displayPendingInstallationSnackbar(version)
            } else Timber.i("Pending snackbar not displayed")
        } else {
            val dialogDisplayed = dialog?.isShowing ?: false
            val progressSnackbarDisplayed = progressSnackbar?.isShown ?: false
            val errorSnackbarDisplayed = errorSnackbar?.isShown ?: false
            Timber.i("Dialog displayed: $dialogDisplayed")
            Timber.i("ProgressSnackbarDisplayed: $progressSnackbarDisplayed")
            Timber.i("ErrorSnackbarDisplayed: $errorSnackbarDisplayed")
            if (!dialogDisplayed && !progressSnackbarDisplayed && !errorSnackbarDisplayed) {
                // Declining the dialog sets this flag, so while it stays set only a forced call
                // reaches the dialog.
                if (!sharedPreferencesManager.isTemporarilyIgnoringUpdates() || forced) {
                    displayDownloadDialog(version, url)
                }
            }
        }
    }

    private fun displayDownloadDialog(version: String, url: String) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.activity_main_new_version_available_dialog_title)
        builder.setMessage(R.string.activity_main_new_version_available_dialog_message)
        builder.setPositiveButton(R.string.activity_main_new_version_available_dialog_positive) { _, _ ->
            Timber.i("Downloading apk")
            downloadApk(url, version)
        }
        builder.setNegativeButton(R.string.activity_main_new_version_available_dialog_negative) { _, _ ->
            Timber.i("Temporarily disabling updates")
            sharedPreferencesManager.setTemporarilyIgnoreUpdates(true)
        }
        dialog = builder.create()
        Timber.i("Displaying download dialog")
        dialog?.show()
    }

    private fun deleteExistingApkFiles() {
        // listFiles gives null if the directory cannot be read, and the safe calls then skip the
        // cleanup; a failed delete is ignored.
        Environment.getExternalStorageDirectory().listFiles()
                ?.filter { it.name.startsWith(APP_PREFIX) && it.name.endsWith(APP_SUFFIX) }
                ?.forEach {
                    Timber.i("Deleting old apk file: ${it.absolutePath}")
                    it.delete()
                }
    }

    private fun downloadApk(url: String, version: String) {
        // Runs again from the error snackbar's retry action, so old files are also removed before
        // every retry, including a partial file for the same version.
        displayInProgressSnackbar()
        deleteExistingApkFiles()
        val file = generateFileFromCode(version)
        // The first lambda is the success callback and the second receives the failure's
        // throwable.
        downloadFileUseCase.invoke(DownloadFileUseCase.Params(url, file), {
            Timber.i("Apk downloaded")
            displayPendingInstallationSnackbar(version)
        }, {
            Timber.i("Apk downlad error")
            showErrorWhileDownloadingFile(version, url)
            Timber.e(it)
        })
    }

    private fun showErrorWhileDownloadingFile(version: String, url: String) {
        clearSnackbars()
        // LENGTH_INDEFINITE keeps the snackbar up until clearSnackbars or another display
        // dismisses it.
        val snackbar = Snackbar.make(activity.findViewById<CoordinatorLayout>(R.id.main_container), R.string.activity_main_app_download_failure_snack, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.activity_main_app_download_failure_snack_action) {
            Timber.i("Downloading apk from error")
            downloadApk(url, version)
        }
        snackbar.setActionTextColor(Color.WHITE)
        val snackbarView = snackbar.view
        // Reaches into the Material snackbar's internal text view so the message can be recoloured
        // white.
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange))
        Timber.i("Displaying error snackbar")
        snackbar.show()
        errorSnackbar = snackbar
    }

    private fun displayInProgressSnackbar() {
        clearSnackbars()
        val snackbar = Snackbar.make(activity.findViewById<CoordinatorLayout>(R.id.main_container), R.string.activity_main_app_download_in_progress_snack, Snackbar.LENGTH_INDEFINITE)
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange))
        Timber.i("Displaying progress snackbar")
        snackbar.show()
        progressSnackbar = snackbar
    }


    private fun displayPendingInstallationSnackbar(version: String) {
        clearSnackbars()
        val snackbar = Snackbar.make(activity.findViewById<CoordinatorLayout>(R.id.main_container), R.string.activity_main_app_install_pending_snack, Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction(R.string.activity_main_app_install_pending_snack_action) {
            Timber.i("Installing apk")
            // The path is rebuilt from the version, so it matches the file that was downloaded or
            // found.
            val file = generateFileFromCode(version)
            val intent = Intent(Intent.ACTION_VIEW)
            // The APK MIME type lets the system package installer handle the intent.
            intent.setDataAndType(uriFromFile(activity, file), "application/vnd.android.package-archive")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Adds the read grant to the flags already set, so the installer can open the content
            // URI.
            intent.flags = intent.flags or Intent.FLAG_GRANT_READ_URI_PERMISSION
            activity.startActivity(intent)
        }
        snackbar.setActionTextColor(Color.WHITE)
        val snackbarView = snackbar.view
        val textView = snackbarView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbarView.setBackgroundColor(ContextCompat.getColor(activity, R.color.orange))
        Timber.i("Displaying pending snackbar")
        snackbar.show()
        pendingSnackbar = snackbar
    }


    private fun uriFromFile(context: Context, file: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(context, "pl.miberen.miberen.provider", file)
        } else {
            Uri.fromFile(file)
        }
    }

    /**
     * For example, version "1.2.3" maps to miberen-inspector-1.2.3.apk in the external storage
     * root.
     */
    private fun generateFileFromCode(version: String) = File(Environment.getExternalStorageDirectory(), "$APP_PREFIX$version$APP_SUFFIX")

    /**
     * Dismissing a null field is skipped; dismissed snackbars stay referenced but report isShown
     * as false.
     */
    private fun clearSnackbars() {
        Timber.i("Clearing snackbars")
        errorSnackbar?.dismiss()
        progressSnackbar?.dismiss()
        pendingSnackbar?.dismiss()
    }

    private fun checkIfApkFileIsAvailable(version: String): Boolean {
        Timber.i("Checking if APK is available")
        val file = generateFileFromCode(version)
        Timber.i("File: ${file.absolutePath} exists: ${file.exists()}")
        // Only presence is checked, not whether the file is complete.
        return file.exists()
    }


    /**
     * Shared by the file naming and the cleanup filter, so both must stay in step.
     */
    companion object {
        const val APP_PREFIX = "miberen-inspector-"
        const val APP_SUFFIX = ".apk"
    }

}
