/*
 * Lists app, device and build details, and copies a row's value on tap. On builds that are not
 * master, seven quick taps on the version row turn on developer mode. That flag is passed to the
 * settings screen that subclasses open. `onCreate` wires the list and buttons, then loads the
 * rows, and `getData` lets subclasses insert their own rows.
 */
package com.jalvetec.iot.base.activity.dev

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.BuildConfig
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.bean.InfoItem
import com.jalvetec.iot.base.databinding.ActivityDevInfoBinding
import com.jalvetec.iot.base.databinding.ItemDevInfoLayoutBinding
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.misc.DeviceUtils
import com.jalvetec.iot.base.network.NetWorkUtil

abstract class DevInfoActivity: BaseDevActivity<ActivityDevInfoBinding>() {

    protected open fun getData(): ArrayList<InfoItem> {
        return arrayListOf<InfoItem>()
    }

    /**
     * Created while the activity is constructed, before `onCreate`. Its click lambda reads
     * `isMaster` and the tap counter only when a row is tapped.
     */
    private val mAdapter: AcrobatBindAdapter<InfoItem> = getAdapter()
    private val handler = Handler(Looper.getMainLooper())
    private var versionClickCount = 0
    private var isDevModeEnabled = false
    /**
     * Posted after each version tap that is not decisive, so the count falls back to 0 after two
     * seconds with no further tap.
     */
    private val resetClickCountRunnable = Runnable {
        versionClickCount = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout.rvDevInfo.apply {
            adapter = mAdapter
            layoutManager = LinearLayoutManager(this@DevInfoActivity, RecyclerView.VERTICAL, false)
        }
        layout.ivDevSetting.setOnClickListener {
            // 调用抽象方法，传递当前状态
            startDevSettingActivity(isDevModeEnabled)
        }
        // On main or master builds the settings entry is hidden, so the developer flag cannot be
        // handed on there.
        layout.ivDevSetting.visibility = if (isMaster()) View.GONE else View.VISIBLE

        layout.ivDevBack.setOnClickListener { finish() }

        loadData()
    }

    private fun loadData() {
        // Order matters: the version row must be at position 0 for the tap check. Subclass rows
        // come next, then IP, model, device ID, and the build row.
        val data = arrayListOf<InfoItem>()
        data.add(InfoItem(getString(R.string.dev_version_number), "${AppUtils.appVersionName} #${AppUtils.appVersionCode}"))
        data.addAll(getData())
        // Shows the "not obtained" string when `getIPAddress` gives null.
        data.add(InfoItem(getString(R.string.dev_device_ip), NetWorkUtil.getIPAddress() ?: getString(R.string.dev_not_obtained)))
        data.add(InfoItem(getString(R.string.dev_device_model), DeviceUtils.getFriendlyDeviceName()))
        data.add(InfoItem(getString(R.string.dev_device_id), DeviceUtils.getDeviceId(this)))
        // 拼接构建信息
        val buildInfoLines = arrayListOf<String>().apply {
            // These four lines become one row description, joined by newlines.
            add("rev: ${BuildConfig.CI_BUILD_SHA} ref: ${BuildConfig.CI_BUILD_REF}")
            add("host: ${BuildConfig.CI_BUILD_HOST}")
            add("date: ${BuildConfig.CI_BUILD_TIME}")
            add("type: ${BuildConfig.BUILD_TYPE}")
        }
        data.add(InfoItem(getString(R.string.dev_build_version), buildInfoLines.joinToString("\n")))
        mAdapter.setData(data)
    }

    /**
     * 子类实现此方法来启动开发者设置页面
     *
     * @param isDevModeEnabled 当前开发者模式是否已启用
     */
    abstract fun startDevSettingActivity(isDevModeEnabled: Boolean)

    private fun getAdapter(): AcrobatBindAdapter<InfoItem> {
        val acrobatAdapter = AcrobatBindAdapter<InfoItem> {
            itemDSL<ItemDevInfoLayoutBinding> {
                showItem {  d, pos, binding ->
                    binding.tvTitle.text = d.title
                    binding.tvDesc.text = d.desc
                }
                onClick { d, pos ->
                    if (pos == 0 && !isMaster()) {
                        handleVersionClick()
                    } else {
                        copy(d.copyString())
                    }
                }
            }
        }
        return acrobatAdapter
    }

    private fun handleVersionClick() {
        // Cancelling the pending reset first means only one reset is ever queued. Each tap
        // restarts the 2000 ms window.
        handler.removeCallbacks(resetClickCountRunnable)
        versionClickCount++
        if (versionClickCount >= 7) {
            versionClickCount = 0
            isDevModeEnabled = true
            showSnackBar(layout.root, getString(R.string.dev_developer_mode_activated))
        } else {
            handler.postDelayed(resetClickCountRunnable, 2000)
        }
    }
}
