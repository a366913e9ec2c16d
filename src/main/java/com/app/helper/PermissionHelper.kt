package com.app.helper

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.dialog2.PermissionTipDialog
import com.app.dialog2.TopPermissionDialog
import com.app.main.MainApplication
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * JvmField lets Java callers read the array as a plain static field.
 */
@JvmField
val permisssionLocation: Array<String> = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

fun getPermisssionLocation(): Array<String> = permisssionLocation

/**
 * Whether every one of the permissions is granted to the app.
 */
fun isGranted(vararg perms: String): Boolean = perms.all {
    ContextCompat.checkSelfPermission(MainApplication.CONTEXT, it) == PackageManager.PERMISSION_GRANTED
}

/**
 * Runs onGranted when perms are granted. Otherwise asks for them with the explanation of code
 * (PermissionDescriptions) shown at the top meanwhile; when they are refused for good, points the
 * user to the app's settings.
 */
fun FragmentActivity.checkPermisssion(perms: Array<String>, code: Int, onGranted: () -> Unit) {
    // When everything is already granted, no dialog shows and onGranted runs synchronously.
    if (isGranted(*perms)) {
        onGranted()
        return
    }
    // The explanation stays at the top until the system request answers.
    val topDialog = TopPermissionDialog(this, code)
    topDialog.show()
    // requestEachCombined emits one result for all perms, granted only when every one is granted.
    RxPermissions(this).requestEachCombined(*perms).subscribe { permission ->
        topDialog.dismiss()
        if (permission.granted) {
            onGranted()
        } else if (!permission.shouldShowRequestPermissionRationale) {
            // A refusal with no rationale to show means "don't ask again"; only the settings can
            // grant it now. A plain refusal does nothing.
            PermissionTipDialog(this, code).show()
        }
    }
}
