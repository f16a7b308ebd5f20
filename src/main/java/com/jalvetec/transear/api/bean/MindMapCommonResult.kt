/*
 * Wraps the taskId string that Gson reads from the JSON taskId key.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.annotations.SerializedName

data class MindMapCommonResult(
    /**任务id*/
    @SerializedName("taskId")
    val taskId: String
)
