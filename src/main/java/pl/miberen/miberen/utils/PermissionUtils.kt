/*
 * Reports whether the app may write to external storage. Below API 23 the install-time grant is
 * enough, so it answers true; from API 23 it checks WRITE_EXTERNAL_STORAGE at runtime.
 */
package pl.miberen.miberen.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

private fun areRuntimePermissionsRequired() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

private fun Context.isWritingPermissionGranted() =
    this.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

fun Context.isWritingToExternalStorageAllowed() = !areRuntimePermissionsRequired() || this.isWritingPermissionGranted()
