package com.jalvetec.transear.cfg

/**
 * 衍生内容生成状态
 */
enum class GenStatus {
    /** 未生成 */
    IDLE,

    /** 生成中 */
    GENERATING,

    /** 数据过期需重新生成 */
    STALE,

    /** 生成失败 */
    FAILED,

    /** 生成完成 */
    DONE,
}
