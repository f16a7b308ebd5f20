/*
 * Builds a developer settings screen as a RecyclerView of SettingItem rows: rows from the subclass
 * come first, then five built-in maintenance rows. Tapping a row disables it, runs doAction in the
 * lifecycle coroutine scope, then enables it again. doAction sends each item id to a built-in
 * handler, or to the subclass hook onAction when no built-in case matches. Subclasses can change
 * behaviour through fetchData, updateInfo, clearCache and onAction.
 */
package com.jalvetec.iot.base.activity.dev

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dkaishu.chuckx.Chuck
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.bean.DEV_IDS
import com.jalvetec.iot.base.bean.SettingItem
import com.jalvetec.iot.base.databinding.ActivityDevSettingBinding
import com.jalvetec.iot.base.databinding.ItemDevSetButtonLayoutBinding
import com.jalvetec.iot.base.databinding.ItemDevSetSwLayoutBinding
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DevSettingActivity : BaseDevActivity<ActivityDevSettingBinding>() {

    /**
     * Set up from a property initializer, so getAdapter runs during construction, before onCreate;
     * it only registers lambdas, which run later when rows are created and bound.
     */
    protected val mAdapter = getAdapter()
    protected val data = arrayListOf<SettingItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout.ivDevBack.setOnClickListener {
            finish()
        }
        layout.rvDevSetting.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@DevSettingActivity, LinearLayoutManager.VERTICAL, false)
        }

        // Runs after the adapter and layout manager are attached, so setData reaches a list that
        // is already wired up.
        initData()
    }

    /**
     * The default returns an empty list, so only the five built-in rows appear.
     */
    protected open fun fetchData() = arrayListOf<SettingItem>()

    private fun initData() {
        // Subclass rows go first, then the built-in rows in a fixed order; the list is filled once
        // per onCreate.
        data.addAll(fetchData())
        data.add(SettingItem(DEV_IDS.CLEAN_CACHE, getString(R.string.dev_clear_cache), getString(R.string.dev_clear_cache_desc)))
        data.add(SettingItem(DEV_IDS.UPLOAD_LOG, getString(R.string.dev_upload_log), getString(R.string.dev_upload_log_desc)))
        data.add(SettingItem(DEV_IDS.OPEN_SYS_SET, getString(R.string.dev_open_settings), getString(R.string.dev_open_settings_desc)))
        data.add(SettingItem(DEV_IDS.CLEAR_DATA, getString(R.string.dev_clear_data), getString(R.string.dev_clear_data_desc)))
        data.add(SettingItem(DEV_IDS.KILL_PROCESS, getString(R.string.dev_kill_process), getString(R.string.dev_kill_process_desc)))
        mAdapter.setData(data)

        // Called once the adapter has its data; the default does nothing.
        updateInfo()
    }

    protected open fun updateInfo() {

    }

    // Disables the clicked row while its action runs.
    private fun makeActionWithClick(root: View, bean: SettingItem) {
        lifecycleScope.launch {
            root.isEnabled = false
            doAction(bean)
            // clearData and killThread only open a dialog and return, so for those rows the row is
            // enabled again before the user answers.
            root.isEnabled = true
        }
    }

    internal suspend fun doAction(bean: SettingItem) {
        // NETWORK_LOG and NETWORK_LOG_PLUS are never added by initData, so those cases only run
        // for items that fetchData supplies.
        when (bean.id) {
            DEV_IDS.UPLOAD_LOG -> {
                CLSLogger.uploadNow()
            }
            DEV_IDS.OPEN_SYS_SET -> {
                startActivity(Intent(Settings.ACTION_SETTINGS))
            }
            DEV_IDS.CLEAR_DATA -> {
               clearData()
            }
            DEV_IDS.CLEAN_CACHE -> {
                clearCache()
            }
            DEV_IDS.KILL_PROCESS -> {
                killThread()
            }
            DEV_IDS.NETWORK_LOG -> {
                startActivity(Chuck.getLaunchIntent(AppUtils.getApplication()))
            }
            DEV_IDS.NETWORK_LOG_PLUS -> {
                RetrofitMgr.openHttpCapturePage(this)
            }
            else -> {
                // Every id without a built-in case ends up here.
                onAction(bean)
            }
        }
    }

    private fun clearData() {
        showAlertDialog(
            getString(R.string.dev_dangerous_operation),
            getString(R.string.dev_confirm_clear_data),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel),
        ) { confirm ->
            if (confirm) {
                // Only reached when the user confirms; the snackbar is requested straight after
                // the clear call.
                val am: ActivityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                am.clearApplicationUserData()
                showSnackBar(layout.root, getString(R.string.dev_config_cleared))
            }
        }
    }

    protected open suspend fun clearCache() {
        withContext(Dispatchers.IO) {
            // Deletion runs on the IO dispatcher, and runCatching swallows any failure, so the
            // snackbar below shows whether or not the deletion worked.
            runCatching {
                externalCacheDir?.deleteRecursively()
                cacheDir?.deleteRecursively()
            }
        }
        showSnackBar(layout.root, getString(R.string.dev_cache_cleared))
    }

    private fun killThread() {
        showAlertDialog(
            getString(R.string.dev_dangerous_operation),
            getString(R.string.dev_confirm_kill_process),
            getString(R.string.common_confirm),
            getString(R.string.common_cancel),
        ) {confirm ->
            if (confirm) {
                // Ends this app's own process, found by its pid, and only after confirmation.
                android.os.Process.killProcess(android.os.Process.myPid())
            }
        }
    }

    private fun getAdapter() = AcrobatBindAdapter<SettingItem> {
        itemDSL<ItemDevSetSwLayoutBinding> {
            // The layout is chosen by toggle: any non-null value, even false, gets the switch
            // layout, and null gets the button layout.
            isMeetData { d, _ ->
                d.toggle != null
            }
            showItem {d, _, v ->
                v.root.isEnabled = d.disabled != true
                // The bound item is stored in the tag because the click listener is set once per
                // view in onViewCreate and must read whichever item is bound at click time.
                v.root.tag = d
                v.tvTitle.text = d.title
                v.tvDesc.text = formatString(d.desc)
                v.swButton.isSelected = d.toggle == true
            }
            onViewCreate {_, viewBinding, _ ->
                viewBinding?.root?.setOnClickListener {
                    val item = it.tag as SettingItem
                    makeActionWithClick(it, item)
                }
            }
        }

        itemDSL<ItemDevSetButtonLayoutBinding> {
            isMeetData { d, _ ->
                d.toggle == null
            }
            showItem { d, _, v ->
                v.root.tag = d
                v.tvTitle.text = d.title
                v.tvDesc.text = formatString(d.desc)
            }
            onViewCreate { _, viewBinding, _ ->
                viewBinding?.root?.setOnClickListener {
                    val item = it.tag as SettingItem
                    makeActionWithClick(it, item)
                }
            }
        }
    }

    /**
     * Does nothing by default; subclasses handle the ids of the rows they add in fetchData.
     */
    protected open suspend fun onAction(bean: SettingItem) {

    }
}
