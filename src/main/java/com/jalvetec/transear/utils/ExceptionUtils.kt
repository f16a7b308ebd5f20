/*
 * Builds a user-facing message for a failed export. A null gives the plain save-failed text. An
 * UnknownHostException anywhere in the cause chain gives the network-error text. Anything else
 * gives the save-failed text formatted with the throwable's localized message.
 */
package com.jalvetec.transear.utils

import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.misc.getResString
import java.net.UnknownHostException

object ExceptionUtils {

    fun getExportExceptionMessage(ex: Throwable?): String {
        if (ex == null) {
            return getResString(R.string.common_save_failed)
        }
        if (isUnknownHostException(ex)) {
            return getResString(com.jalvetec.transear.R.string.common_net_error)
        }
        return getResString(R.string.common_save_failed, ex.localizedMessage)
    }

    private fun isUnknownHostException(ex: Throwable?): Boolean {
        var t: Throwable? = ex
        // Walks the cause chain until it reaches a null cause.
        while (t != null) {
            if (t is UnknownHostException) return true
            t = t.cause
        }
        return false
    }
}
