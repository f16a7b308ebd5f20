/*
 * Carries the outcome of a permission request and turns each denied permission name into its
 * system description text.
 */
package com.jalvetec.iot.base.bean

import android.content.Context
import java.util.ArrayList

data class PermissionRequestResult(val isGranted: Boolean, val denyPermission: ArrayList<String>, val isTooFastDeny: Boolean){

    fun getPermissionDescribe(context: Context): ArrayList<String> {
        val permissions = ArrayList<String>()
        denyPermission.forEach {
            // Names are looked up in the order stored, so the returned descriptions line up index
            // by index with denyPermission.
            permissions.add(context.getString(context.packageManager.getPermissionInfo(it, 0).descriptionRes))
        }
        return permissions
    }
}
