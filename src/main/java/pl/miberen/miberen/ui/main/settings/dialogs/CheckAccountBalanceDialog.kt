/*
 * Pre-fills a dialog field with a balance-check dial code that is picked from the device's network
 * operator name. On confirm, it places a phone call to whatever the field then holds. The init
 * block inflates the layout, wires the positive button and fills the field.
 * onPositiveButtonClicked reads the field back, so a code the user types replaces the guessed one.
 * A call starts only when CALL_PHONE is already granted; otherwise the click only requests the
 * permission.
 */
package pl.miberen.miberen.ui.main.settings.dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import java.util.Locale
import pl.miberen.miberen.R
import pl.miberen.miberen.base.BaseAlertDialog
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.utils.extensions.setPositiveButton

/**
 * [BaseAlertDialog] for checking account balance
 */
class CheckAccountBalanceDialog(
    private val context: MainActivity,
    private val onSimBalanceChecked: () -> Unit
) :
    BaseAlertDialog(context) {
    /**
     * Inflated without a parent root, which the lint suppression covers. Holding it as a field
     * lets the init-time fill and the click handler find the same EditText and TextInputLayout.
     */
    @SuppressLint("InflateParams")
    val layout: ViewGroup =
        LayoutInflater.from(context).inflate(R.layout.dialog_check_account_balance, null) as ViewGroup

    init {
        setView(layout)
        setTitle(R.string.settings_check_balance_dialog_title)
        setPositiveButton(R.string.settings_sim_check_button, ::onPositiveButtonClicked)
        // Runs after setView so the code lands in the view the dialog shows. layout is already set
        // because property initialisers run before this init block, in declaration order.
        getCheckCode()
    }

    /**
     * Check code for balance check depends on network operator. If the operator is not recognized the code field is empty
     */
    private fun getCheckCode() {
        // Uppercasing makes the substring checks ignore case. A missing TelephonyManager or a null
        // name falls back to an empty string, which matches no branch and leaves the field empty.
        val networkOperatorName = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName?.uppercase(Locale.getDefault())
            ?: ""
        // The first matching branch wins, so if a name contains several listed substrings, the
        // earlier check decides the code.
        val code = when {
            networkOperatorName.contains("VIRGIN") -> {
                "*101#"
            }
            networkOperatorName.contains("ORANGE") -> {
                "*124#"
            }
            networkOperatorName.contains("T-MOBILE") -> {
                "*101#"
            }
            networkOperatorName.contains("HEYAH") -> {
                "*100#"
            }
            networkOperatorName.contains("NJU") || networkOperatorName.contains("SWOI") -> {
                "*101#"
            }
            networkOperatorName.contains("MBANK") || networkOperatorName.contains("36I6") -> {
                "*100#"
            }
            networkOperatorName.contains("PLUS") -> {
                "*100#"
            }
            networkOperatorName.contains("PLAY") -> {
                "*101#"
            }
            else -> ""
        }
        layout.findViewById<AppCompatEditText>(R.id.edit_account_balance_code).setText(code)
    }

    override fun onPositiveButtonClicked() {
        val accountBalanceCode = layout.findViewById<AppCompatEditText>(R.id.edit_account_balance_code).text.toString()
        // An empty or whitespace-only field, for example after an unrecognised operator, shows the
        // error and starts nothing.
        if (accountBalanceCode.isBlank()) {
            layout.findViewById<TextInputLayout>(R.id.layout_account_balance_code).error =
                context.getString(R.string.dialog_account_balance_code_blank_error)
        } else {
            layout.findViewById<TextInputLayout>(R.id.layout_account_balance_code).error = null
            // Uri.fromParts encodes the number part, so a '#' in the code stays part of the number
            // instead of starting a URI fragment.
            val intent = Intent(Intent.ACTION_CALL, Uri.fromParts("tel", accountBalanceCode, null))
            when (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)) {
                PackageManager.PERMISSION_GRANTED -> {
                    // The callback and dismiss run before the call activity starts, and the
                    // callback fires only on this granted path.
                    onSimBalanceChecked()
                    dismiss()
                    context.startActivity(intent)
                }
                PackageManager.PERMISSION_DENIED -> {
                    // Request code 1. This branch starts no call, so no balance check happens on
                    // this click.
                    ActivityCompat.requestPermissions(
                        context,
                        arrayOf(Manifest.permission.CALL_PHONE),
                        1
                    )
                }
            }
        }
    }
}
