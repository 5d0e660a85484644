/*
 * Sends the app's zipped logs by scheduling a mail with a generated text body. The init block
 * injects both use cases through the host activity's component before anything uses them, then
 * sets up the view and the button. On confirm, zipLogsUseCase yields a File. Its success callback
 * builds a Mail from that file's name and the body and passes it to scheduleMailUseCase, whose
 * success shows a toast. Failures from either use case are only logged through Timber.
 */
package pl.miberen.miberen.ui.main.settings.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.soywiz.klock.DateTime
import java.io.File
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.Formatter
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.usecase.logs.ZipLogsUseCase
import pl.miberen.miberen.domain.usecase.mail.ScheduleMailUseCase
import pl.miberen.miberen.utils.extensions.getActivity
import pl.miberen.miberen.utils.extensions.getDeviceInfo
import pl.miberen.miberen.utils.extensions.setPositiveButton
import timber.log.Timber

/**
 * [BaseAlertDialog] which prepares and sends error log
 */
class ErrorLogDialog(
    context: Context,
    private val userId: String?,
    style: Int = R.style.Theme_Miberen_Dialog,
) :
    BaseAlertDialog(context, style) {

    /**
     * Fixed subject and recipient used for every log mail this dialog schedules.
     */
    companion object {
        private const val MAIL_TITLE = "Sensor Inspector logs"
        private const val MAIL_RECIPIENT = "logs@vendor.example"
    }

    /**
     * Filled by injectFields during init. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var scheduleMailUseCase: ScheduleMailUseCase

    @Inject
    lateinit var zipLogsUseCase: ZipLogsUseCase

    @SuppressLint("InflateParams")
    val layout: ViewGroup = LayoutInflater.from(context).inflate(R.layout.dialog_error_log, null) as ViewGroup

    init {
        Timber.i("init")
        injectFields()
        setView(layout)
        setTitle(R.string.settings_error_log_title)
        setPositiveButton(R.string.export_send, ::onPositiveButtonClicked)
    }

    /**
     * Blank optional text becomes "*None*", and a null user id prints as "-". The field is cleared
     * once its text has been read.
     */
    private fun getMailBody(): String {
        val bugDetails = layout.findViewById<EditText>(R.id.optional_info).text.toString().let {
            if (it.isBlank()) {
                "*None*"
            } else {
                it
            }
        }
        layout.findViewById<EditText>(R.id.optional_info).setText("")
        return "Log file generated on ${Formatter.formatDateTime(DateTime.now())}\n\n" +
                "----------------------------------------------------------\n" +
                "Device info: ${getDeviceInfo()}\n" +
                "Application version: ${getVersionName()}\n" +
                "Database version: ${22}\n" +
                "UserID: ${userId ?: "-"}\n" +
                "----------------------------------------------------------\n" +
                "Bug details: \n" +
                "$bugDetails\n" +
                "----------------------------------------------------------\n"
    }

    /**
     * Falls back to "-" when the package lookup throws NameNotFoundException.
     */
    private fun getVersionName(): String {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            "-"
        }
    }

    private fun injectFields() {
        // Must run before either lateinit use case is touched, so init calls it first.
        context.getActivity().activityComponent.inject(this)
    }

    private fun onLogSent() {
        Toast.makeText(context, R.string.toast_log_sent, Toast.LENGTH_SHORT).show()
    }

    private fun scheduleMail(zipFile: File) {
        val now = DateTime.now()
        // The same DateTime instance fills both DateTime arguments, so the two values are
        // identical.
        val mail = Mail(0L, now, MAIL_TITLE, MAIL_RECIPIENT, getMailBody(), 0, now)
        // Only the zip file's name goes into the params, not its path.
        val params = ScheduleMailUseCase.Params(mail, listOf(zipFile).map { it.name })
        scheduleMailUseCase(params, { onLogSent() }, Timber::e)
    }

    override fun onPositiveButtonClicked() {
        // The toast and dismiss below follow this call directly, so they don't wait for the
        // success callback to run.
        zipLogsUseCase(
            {
                scheduleMail(it)
                dismiss()
            },
            Timber::e
        )
        Toast.makeText(context, R.string.toast_log_sending, Toast.LENGTH_SHORT).show()
        dismiss()
    }
}
