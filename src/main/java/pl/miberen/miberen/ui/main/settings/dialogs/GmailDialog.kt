/*
 * Shows a dialog where the user enters an email address and password, checks them by sending a
 * test mail to that same address, and saves them to the default shared preferences. The test
 * button calls checkLoginInformation, which hands the mail to SendMailUseCase; its callbacks pass
 * an outcome to checkResult, which sets emailValidationOK. Editing either field clears that flag.
 * OK stores the credentials with "gmail login correct" set to true only if a test succeeded after
 * the last edit; when both fields are empty it stores them with false.
 */
package pl.miberen.miberen.ui.main.settings.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.widget.AppCompatEditText
import androidx.preference.PreferenceManager

import com.soywiz.klock.DateTime

import javax.inject.Inject

import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.domain.model.Mail
import pl.miberen.miberen.domain.remote.email.EmailSender
import pl.miberen.miberen.domain.usecase.mail.SendMailUseCase
import pl.miberen.miberen.utils.Configuration
import pl.miberen.miberen.utils.extensions.getActivity
import pl.miberen.miberen.utils.extensions.setNegativeButton
import pl.miberen.miberen.utils.extensions.setNeutralButton
import pl.miberen.miberen.utils.extensions.setPositiveButton

class GmailDialog(context: Context, style: Int = R.style.Theme_Miberen_Dialog) : BaseAlertDialog(context, style) {

    @Inject
    lateinit var sendMailUseCase: SendMailUseCase
    /**
     * Stops a second test from starting while one is running; checkLoginInformation sets it and
     * checkResult clears it.
     */
    private var testInProgress = false
    /**
     * True only between a successful test and the next edit of either field or the next tap on OK.
     */
    private var emailValidationOK = false
    private var preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    @SuppressLint("InflateParams")
    val layout = LayoutInflater.from(context).inflate(R.layout.dialog_mail_configurator, null) as ViewGroup
    /**
     * Holds the toast on screen so a new message can replace it and closing the dialog can cancel
     * it.
     */
    private var toast: Toast? = null

    init {
        // Must run before the test button can be used, because sendMailUseCase is a lateinit field
        // filled by this injection.
        context.getActivity().activityComponent.inject(this)

        setNeutralButton(R.string.gmail_clear, ::onNeutralButtonClicked)
        setPositiveButton(R.string.ok, ::onPositiveButtonClicked)
        setNegativeButton(R.string.cancel, ::onNegativeButtonClicked)
        // With both calls, tapping outside the dialog or pressing back does not close it, so only
        // the three buttons can.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)

        setView(layout)
        setTitle(R.string.settings_mail_configuration)

        // Fills the fields with the stored values, or leaves them empty if nothing was saved. This
        // runs before the watchers are added, so filling the fields does not trigger them.
        layout.findViewById<AppCompatEditText>(R.id.edit_password).setText(
            preferences.getString("gmail password tag", "")
        )
        layout.findViewById<AppCompatEditText>(R.id.edit_email).setText(
            preferences.getString("gmail address tag", "")
        )

        // Both fields share this watcher, so any change to either one makes an earlier successful
        // test no longer count.
        val resetValidation = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                emailValidationOK = false
            }
            override fun afterTextChanged(s: Editable?) {}
        }
        layout.findViewById<AppCompatEditText>(R.id.edit_password).addTextChangedListener(resetValidation)
        layout.findViewById<AppCompatEditText>(R.id.edit_email).addTextChangedListener(resetValidation)

        // A tap while a test is still running only shows a notice, so sends never overlap.
        layout.findViewById<Button>(R.id.loginDataTestButton).setOnClickListener {
            if (!testInProgress) {
                showToast(
                    context.getString(R.string.gmail_sending_test_email),
                    Toast.LENGTH_LONG
                )
                checkLoginInformation()
            } else {
                showToast(
                    context.getString(R.string.gmail_test_email_in_progress),
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    enum class CheckLoginResult {
        LOGIN_INFO_CORRECT,
        LOGIN_INFO_INCORRECT,
        LOGIN_INFO_NO_INTERNET_ACCESS,
        LOGIN_INFO_UNKNOWN_ERROR
    }

    /**
     * Sends the test mail to the address being tested, so a working login delivers the mail to the
     * user's own inbox.
     */
    private fun checkLoginInformation() {
        val email = layout.findViewById<AppCompatEditText>(R.id.edit_email).text.toString()
        val password = layout.findViewById<AppCompatEditText>(R.id.edit_password).text.toString()

        testInProgress = true
        // Stays disabled until checkResult runs and turns it back on.
        layout.findViewById<Button>(R.id.loginDataTestButton).isEnabled = false

        val mail = Mail(
            id = 0L,
            scheduledAt = DateTime.now(),
            subject = context.getString(R.string.gmail_test_message_title),
            recipients = email,
            body = context.getString(R.string.gmail_test_message_body),
            attempt = 0,
            nextAttemptAt = DateTime.now(),
        )

        // Port, host and SSL come from preferences, with the Configuration defaults as fallback; a
        // missing host string also falls back. NoInternetAccessException and
        // IncorrectLoginException get their own outcomes, and any other error counts as unknown.
        sendMailUseCase.invoke(
            SendMailUseCase.Params(
                email = email,
                password = password,
                port = preferences.getInt(Configuration.SMTP_PORT_KEY, Configuration.SMTP_PORT_DEFAULT),
                server = preferences.getString(Configuration.SMTP_HOST_KEY, null) ?: Configuration.SMTP_HOST_DEFAULT,
                useSsl = preferences.getBoolean(Configuration.SMTP_SSL_KEY, Configuration.SMTP_SSL_DEFAULT),
                mail = mail,
                files = listOf()
            ), onComplete = {
                checkResult(CheckLoginResult.LOGIN_INFO_CORRECT)
            }, onError = {
            if (it is EmailSender.NoInternetAccessException) {
                checkResult(CheckLoginResult.LOGIN_INFO_NO_INTERNET_ACCESS)
            } else if (it is EmailSender.IncorrectLoginException) {
                checkResult(CheckLoginResult.LOGIN_INFO_INCORRECT)
            } else {
                checkResult(CheckLoginResult.LOGIN_INFO_UNKNOWN_ERROR)
            }
        })
    }

    /**
     * Clears the flag first so that only the correct outcome leaves it true. The incorrect and
     * unknown outcomes show the same message.
     */
    private fun checkResult(result: CheckLoginResult) {
        emailValidationOK = false
        when (result) {
            CheckLoginResult.LOGIN_INFO_CORRECT -> {
                showToast(
                    context.getString(R.string.gmail_test_login_correct_info),
                    Toast.LENGTH_LONG
                )
                emailValidationOK = true
            }

            CheckLoginResult.LOGIN_INFO_INCORRECT -> {
                showToast(
                    context.getString(R.string.gmail_test_unable_to_connect_info),
                    Toast.LENGTH_LONG
                )
            }

            CheckLoginResult.LOGIN_INFO_NO_INTERNET_ACCESS -> {
                showToast(
                    context.getString(R.string.gmail_test_no_internet_info),
                    Toast.LENGTH_LONG
                )
            }

            CheckLoginResult.LOGIN_INFO_UNKNOWN_ERROR -> {
                showToast(
                    context.getString(R.string.gmail_test_unable_to_connect_info),
                    Toast.LENGTH_LONG
                )
            }
        }
        testInProgress = false
        layout.findViewById<Button>(R.id.loginDataTestButton).isEnabled = true
    }

    private fun closeToast() {
        toast?.cancel()
    }

    /**
     * Returns true only when both fields are empty. If only one is filled, OK still requires a
     * successful test.
     */
    private fun inputIsEmpty():  Boolean {
        return layout.findViewById<AppCompatEditText>(R.id.edit_password).text.toString().isEmpty()
               && layout.findViewById<AppCompatEditText>(R.id.edit_email).text.toString().isEmpty()
    }

    /**
     * Uses its own editor, separate from the one open in onPositiveButtonClicked, and writes
     * asynchronously with apply.
     */
    private fun saveCredentials() {
        preferences.edit().apply {
            putString("gmail password tag", layout.findViewById<AppCompatEditText>(R.id.edit_password).text.toString())
            putString("gmail address tag", layout.findViewById<AppCompatEditText>(R.id.edit_email).text.toString())
            apply()
        }
    }

    /**
     * Cancels the previous toast so messages replace each other instead of queuing.
     */
    private fun showToast(message: String, duration: Int) {
        toast?.cancel()
        toast = Toast.makeText(context, message, duration)
        toast?.show()
    }

    override fun onNeutralButtonClicked() {
        layout.findViewById<AppCompatEditText>(R.id.edit_email).setText(null)
        layout.findViewById<AppCompatEditText>(R.id.edit_password).setText(null)
    }

    /**
     * Example: the user tests successfully and then taps OK, so the credentials are saved with the
     * flag true. If the user types after the test, emailValidationOK is false, so the else branch
     * shows a hint and does not call dismiss. If both fields are empty, they are saved as empty
     * with the flag false.
     */
    override fun onPositiveButtonClicked() {
        preferences.edit().apply {
            when {
                inputIsEmpty() -> {
                    putBoolean("gmail login correct", false)
                    saveCredentials()
                    emailValidationOK = false
                    dismiss()
                    closeToast()
                }

                emailValidationOK -> {
                    saveCredentials()
                    putBoolean("gmail login correct", true)
                    emailValidationOK = false
                    dismiss()
                    closeToast()
                }

                else -> {
                    putBoolean("gmail login correct", false)
                    showToast(
                        context.getString(R.string.gmail_test_check_login_info),
                        Toast.LENGTH_SHORT
                    )
                }
            }
            // Commits only the "gmail login correct" boolean written by this editor, because the
            // credentials were already applied by saveCredentials.
            apply()
        }
    }
}
