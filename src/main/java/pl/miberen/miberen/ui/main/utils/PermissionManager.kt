/*
 * Gates the activity on runtime permissions, on Bluetooth being on and, from Android M onward, on
 * location being enabled. checkPermissions requests whatever in PERMISSIONS is still missing.
 * processPermissionResult takes the results and either asks again or, once every denial is
 * permanent, shows a PermissionDialog. checkNecessities returns true only when permissions are
 * granted and both Bluetooth and location are on; otherwise it opens one prompt per call. The
 * permissionDialog field persists between calls, so a dialog already on screen is not stacked.
 */
package pl.miberen.miberen.ui.main.utils

import android.Manifest
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import javax.inject.Inject
import pl.miberen.miberen.R
import pl.miberen.miberen.ui.main.MainActivity
import pl.miberen.miberen.ui.main.dialogs.permission.PermissionDialog

class PermissionManager @Inject
constructor(val activity: MainActivity) {

    // This is created only when every denial is permanent, so it is checked with isInitialized
    // before use.
    private lateinit var permissionDialog: PermissionDialog

    // Location services matter only on Android M and later; below that this is always false.
    private val locationNeeded: Boolean
        get() = isLocationRequired && !isLocationEnabled

    private val isLocationEnabled: Boolean
        get() {
            val service = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Either the network or the GPS provider counts as enabled.
            return service.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                    service.isProviderEnabled(LocationManager.GPS_PROVIDER)
        }

    private val isBluetoothEnabled: Boolean
        get() {
            val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
            // A device without a Bluetooth adapter gets null here and is treated as disabled.
            return bluetoothAdapter?.isEnabled ?: false
        }


    private val isLocationRequired: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    private val permissionsAreGranted: Boolean
        get() {
            // Below M, permissions are granted at install time, so no runtime check is made.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }

            for (permission in PERMISSIONS) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                    return false
            }
            return true
        }

    private fun showBluetoothDialog() {
        val bluetoothIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        activity.startActivityForResult(bluetoothIntent, BLUETOOTH_REQUEST_CODE)
    }

    private fun showLocationDialog() {
        // Cancel closes the whole task through finishAffinity, while OK opens the system location
        // settings without waiting for a result.
        AlertDialog.Builder(activity, R.style.Theme_Miberen_Dialog)
                .setTitle(R.string.dialog_location_enable_title)
                .setMessage(R.string.dialog_location_enable_text)
                .setPositiveButton(R.string.ok) { _, _ -> activity.startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
                .setNegativeButton(R.string.cancel) { _, _ -> activity.finishAffinity() }
                .create()
                .show()
    }

    // Bluetooth is checked before location, so at most one prompt appears per call; false means
    // something is still missing.
    internal fun checkNecessities(): Boolean {
        if (permissionsAreGranted) {
            if (!isBluetoothEnabled) {
                showBluetoothDialog()
                return false
            } else if (locationNeeded) {
                showLocationDialog()
                return false
            }
            return true
        }
        return false
    }

    fun checkPermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Only the missing permissions are requested. For example, if storage alone was
            // denied, a one-element array is sent with PERMISSION_CODE.
            val permissionsToRequest = PERMISSIONS
                    .filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }

            if (permissionsToRequest.isNotEmpty()) {
                ActivityCompat.requestPermissions(activity, permissionsToRequest.toTypedArray(), PERMISSION_CODE)
                return false
            }
        }
        return true
    }

    internal fun processPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        var permissionDenied = 0
        var permissionPermanentlyDenied = 0
        when (requestCode) {
            PERMISSION_CODE -> run {
                for (i in permissions.indices) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denial for which no rationale should be shown is counted as permanent.
                        permissionDenied++
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                            permissionPermanentlyDenied++
                        }
                    }
                }
            }
            else -> return@processPermissionResult
        }
        if (::permissionDialog.isInitialized && permissionDialog.isDisplayed) {
            return
        }
        // With two denials and one of them permanent, 2 > 1, so the request is repeated; with both
        // permanent, 2 == 2, so the dialog is shown.
        if (permissionDenied == 0) {
            return
        } else if (permissionDenied > permissionPermanentlyDenied) {
            checkPermissions()
        } else {
            permissionDialog = PermissionDialog(activity)
            permissionDialog.show()
        }
    }

    companion object {
        const val PERMISSION_CODE = 17
        const val BLUETOOTH_REQUEST_CODE = 1331
        const val SETTINGS_PERMISSION_CODE = 19

        private val PERMISSIONS = arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.SEND_SMS,
                Manifest.permission.RECEIVE_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}
