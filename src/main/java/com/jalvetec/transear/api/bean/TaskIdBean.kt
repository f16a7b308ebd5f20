package com.jalvetec.transear.api.bean

/**
 * Wraps one non-null taskId string; data class supplies equals and copy.
 */
data class TaskIdBean(val taskId: String)
