/*
 * Saves with the total recording duration, then closes the screen once saving returns.
 */
package com.jalvetec.transear.act.translate

/**
 * @Function 保存到db后关闭页面
 */
suspend fun LoudspeakerTranslateActivity.saveDialogAction(newTitle: String) {
    saveToDB(newTitle, totalRecordingDuration)
    finish()
}
