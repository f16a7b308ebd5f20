package com.jalvetec.transear.device.db.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.JsonObject
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.GenStatus
import java.util.UUID

/**
 * Indexing recordId lets a record's rows be found and deleted without scanning the table.
 */
@Entity(
    tableName = "creative_content",
    indices = [Index(value = ["recordId"])]
)
/**
 * A new instance gets a random id and current timestamps; reuse the stored id to update a row.
 */
@TypeConverters(CreativeContentConverter::class)
data class CreativeContentEntity(
    @PrimaryKey
    val id: String = UUID.randomUUID().toString(),

    /** The local id of its meeting or translation record (the record list deletes its rows) */
    val recordId: String,

    /** 创意类型 */
    val contentType: CreativeType,

    /** 当前状态 */
    var status: GenStatus = GenStatus.IDLE,

    /** 创建时间（时间戳） */
    val createTime: Long = System.currentTimeMillis(),

    /** 更新时间（时间戳） */
    var updateTime: Long = System.currentTimeMillis(),

    /** 数据（JSON 格式） */
    var data: JsonObject,

    /** 版本号，默认 1 */
    val version: Int = 1
)
