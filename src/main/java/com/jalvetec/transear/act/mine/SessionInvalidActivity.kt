/*
 * Keeps the user on a session-expired screen until they log in again: back does nothing and
 * confirm starts LoginActivity.
 */
package com.jalvetec.transear.act.mine

import android.content.Intent
import android.os.Bundle
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.transear.databinding.ActivitySessionInvalidBinding

class SessionInvalidActivity: BaseActivity<ActivitySessionInvalidBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layout.centerTipConfirm.setOnClickListener{
            relogin()
        }
    }

    private fun relogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK needs NEW_TASK and finishes every activity in the task, this one included.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    //屏蔽返回键，只能重新登录
    override fun onBackPressed() {
    }



}
