package com.jalvetec.transear.api.bean

/**
 * @Desc:修改云端录音录音名称
 */
data class UpdateRecordRequest(
        val uid: String, //录音id
        val title: String, //录音标题
        val audios: MutableList<AudioInfo>?      //翻译  描述 等一些信息
)
