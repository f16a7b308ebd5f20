/*
 * Implements JsonRecordManager's read, upsert, delete and default operations for meeting records
 * on top of the Room MeetingRecordDao. upsertData compares incoming data with the stored row.
 * Unchanged data is skipped. Changed data gets a new updateTime and DIRTY sync status. A new
 * record gets only an updateTime. defaultData builds an empty record stamped with the current time
 * and the current user's account id.
 */
package com.jalvetec.transear.manger

import android.content.Context

import com.jalvetec.iot.base.utils.JsonRecordManager
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingRecord
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.device.db.dao.MeetingRecordDao

class MeetingRecordManager (context: Context): JsonRecordManager<MeetingRecordListEntity>() {
    /**
     * 会议记录的数据访问对象
     */
    private val dao: MeetingRecordDao by lazy {
        RoomDB.get(context).meetingRecordDao()
    }
    companion object{
        fun newInstance(): MeetingRecordManager {
            // Passes TransearAPP.app as the Context.
            return MeetingRecordManager(TransearAPP.app)
        }
    }

    override suspend fun readData(id: String): MeetingRecordListEntity? {
        return dao.getRecordById(id)
    }

    override suspend fun upsertData(id: String, data: MeetingRecordListEntity) {
        val entity = dao.getRecordById(id)
        if (entity != null) {
            // A stored row equal to the incoming data per hasChangedComparedTo causes an early
            // return with no write, so updateTime is not bumped.
            if(entity.hasChangedComparedTo(data)){
                data.updateTime = System.currentTimeMillis()
                data.syncStatus = SyncStatus.DIRTY
            }else{
                //未修改，无需后续动作
                return
            }
        }else{
            //新增
            data.updateTime = System.currentTimeMillis()

        }
        dao.upsert(data)
    }

    override suspend fun deleteData(id: String) {
        dao.deleteRecordById(id)
    }

    override fun defaultData(id: String): MeetingRecordListEntity {
        // The time is read once and reused in both objects, so their timestamps match.
        val currentTime =  System.currentTimeMillis()
        val meetingRecord = MeetingRecord(id, currentTime, "Android", 0, "", null, mutableListOf())
        val userAccountId = UserInfoManager.getUserAccountId()
        return MeetingRecordListEntity(id, null, userAccountId, currentTime , currentTime,
            0, "", FunctionMode.MEETING_RECORD.businessName, meetingRecord, null)
    }

}
