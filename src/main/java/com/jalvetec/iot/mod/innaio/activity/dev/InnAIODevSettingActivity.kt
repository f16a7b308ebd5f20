/*
 * Lists developer settings only when the dev-mode flag from the intent is set, and otherwise shows
 * an empty list. The server item's description is rewritten with the current API type. Selecting
 * that item opens a QA/PROD picker. Confirming stores the choice in InnAIOConfig, clears user
 * info, refreshes the list and asks for an app restart. Every other item only shows a
 * missing-operation toast.
 */
package com.jalvetec.iot.mod.innaio.activity.dev

import android.os.Bundle

import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.activity.dev.DevSettingActivity
import com.jalvetec.iot.base.bean.DEV_IDS
import com.jalvetec.iot.base.bean.SettingItem
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager

class InnAIODevSettingActivity : DevSettingActivity() {

    private var isDevModeEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is read before super.onCreate so it already holds the intent's value while the
        // base class is being created.
        isDevModeEnabled = intent.getBooleanExtra("dev_mode_enabled", false)
        super.onCreate(savedInstanceState)
    }

    override fun fetchData(): ArrayList<SettingItem> {
        val dataList = ArrayList<SettingItem>()
        if (isDevModeEnabled) {
            dataList.add(
                SettingItem(
                    id = DEV_IDS.SERVER_CHANGE,
                    title = getString(R.string.dev_server_setting),
                    desc = getString(R.string.dev_current_server_type)
                )
            )
            // Both network-log items share the same description resource.
            dataList.add(
                SettingItem(
                    id = DEV_IDS.NETWORK_LOG,
                    title = getString(R.string.dev_network_log),
                    desc = getString(R.string.dev_network_log_desc)
                )
            )
            dataList.add(
                SettingItem(
                    id = DEV_IDS.NETWORK_LOG_PLUS,
                    title = getString(R.string.dev_network_log_plus),
                    desc = getString(R.string.dev_network_log_desc)
                )
            )
        }
        return dataList
    }

    override fun updateInfo() {
        // Only the SERVER_CHANGE item is updated. When dev mode is off that item is absent, so
        // nothing changes, but the adapter is still notified.
        data.find { it.id == DEV_IDS.SERVER_CHANGE }?.run {
            desc = getString(R.string.dev_current_server_type_prefix, InnAIOConfig.getAPIType().name)
        }
        mAdapter.notifyDataSetChanged()
    }

    override suspend fun onAction(bean: SettingItem) {
        when (bean.id) {
            DEV_IDS.SERVER_CHANGE -> {
                showServerChange()
            }

            else -> {
                // This branch covers NETWORK_LOG and NETWORK_LOG_PLUS as well.
                toastS(getString(R.string.dev_missing_opt))
            }
        }
    }

    private fun showServerChange() {
        val ses = arrayOf("QA", "PROD")
        // The index starts at the current type's position, for example PROD gives 1. The selection
        // callback overwrites it, so confirming uses the user's last pick.
        var index = ses.indexOf(InnAIOConfig.getAPIType().name)
        showSelectDialog(ses, index, set = {
            it.setTitle(getString(R.string.dev_select_server_type))
            it.setNegativeButton(getString(R.string.common_cancel)) { dialog, which ->

            }
            it.setPositiveButton(getString(R.string.common_confirm)) { dialog, which ->
                val value = ses[index]
                // The type is changed by its name string. The following UserInfoManager.clear()
                // logs the user out. updateInfo then shows the new type, but the snackbar says a
                // restart is needed before it takes effect.
                InnAIOConfig.changeAPIType(value)
                //退出登录
                UserInfoManager.clear()
                updateInfo()
                showSnackBar(layout.root, getString(R.string.dev_restart_app_to_take_effect))
            }
        }, callback = {
            index = it
        })
    }
}
