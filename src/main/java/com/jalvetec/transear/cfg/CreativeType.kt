package com.jalvetec.transear.cfg

/**
 * 云端 AI 衍生内容类型（typeName 为接口的 type 字段）
 *
 * - MIND_MAP  → type=mind_map  思维导图
 * - SUMMARY   → type=summary   摘要
 * - KEYWORDS  → type=keywords  关键词
 */
enum class CreativeType(val typeName: String) {
    /** 思维导图 */
    MIND_MAP("mind_map"),

    /** 摘要 */
    SUMMARY("summary"),

    /** 关键词 */
    KEYWORDS("keywords"),
}
