package com.jalvetec.transear.device.db.dao

/**
 * Table names of the record entities, for the DAOs' queries (Room names a table after its entity
 * class).
 */
object MeetingDbConst {
    /**
     * Renaming either entity class means changing these names too.
     */
    const val TABLE_MEETING_RECORD = "MeetingRecordListEntity"
    const val TABLE_TRANSLATE_RECORD = "TranslationRecordEntity"
}
