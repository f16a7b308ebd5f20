package com.jalvetec.transear.cfg

/**
 * 数据同步状态
 */
enum class SyncStatus {
    /** 仅本地存储 */
    LOCAL,

    /** 同步中 */
    SYNCING,

    /** 已上云端 */
    IN_CLOUD,

    /** 同步失败 */
    FAILED,

    /** 本地已修改 */
    DIRTY,
}
