/*
 * Status of a mind-map task read by Gson: failedReason, state, taskId and url. All four are
 * nullable and have private setters, so callers only read them.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.annotations.SerializedName

class MindMapProgress {
    @SerializedName("failedReason")
    var failedReason: String? = null
        private set

    @SerializedName("state")
    var state: String? = null
        private set

    @SerializedName("taskId")
    var taskId: String? = null
        private set

    @SerializedName("url")
    var url: String? = null
        private set
}
