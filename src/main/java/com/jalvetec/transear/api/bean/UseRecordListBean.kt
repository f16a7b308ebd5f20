/*
 * Wraps a nullable list of use records that stays null when absent.
 */
package com.jalvetec.transear.api.bean

class UseRecordListBean {
    val list : List<UseRecordBean>? = null
}
