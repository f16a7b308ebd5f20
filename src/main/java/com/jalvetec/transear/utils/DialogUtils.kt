/*
 * Shows a centered one-button dialog telling the user their usage time has ended. Its text comes
 * from the app and base module string resources, and it is shown on the activity's support
 * fragment manager under a fixed tag.
 */
package com.jalvetec.transear.utils

import androidx.appcompat.app.AppCompatActivity
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.transear.R

object DialogUtils {
    /**
     * 显示使用用户时间结束提示弹窗
     * @param activity 触发弹窗的AppCompatActivity实例
     */
    fun showTimeEndTipDialog(activity: AppCompatActivity) {
        val dialogFragment = CenterTipFragment().apply {
            title = activity.getString(R.string.common_tip)
            content = activity.getString(R.string.acc_user_deadline_out_tip)
            btnText = activity.getString(com.jalvetec.iot.base.R.string.common_confirm)
            btnTextColor = "#1E90FA"
        }
        // 显示弹窗
        dialogFragment.show(activity.supportFragmentManager, "showTimeEndTipDialog")
    }
}
