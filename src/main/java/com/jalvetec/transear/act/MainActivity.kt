/*
 * Hosts a three-tab screen. On creation it drops fragments the system restored, adds fresh home,
 * record and mine fragments to one container, and shows the tab picked in the bottom bar. Each tab
 * switch hides all three, shows the chosen one and, for a logged-in user, requests user info.
 * Logged-in users also trigger a token fetch and a config request, whose deadline is saved and
 * broadcast as RefreshExpireTime. Service events move the bar between tabs, account changes start
 * or stop the app services, and destroy stops the services and releases goodAppManager.
 */
package com.jalvetec.transear.act

import android.os.Bundle
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.config.MicrosoftTokenManger
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseTranslateActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.databinding.ActivityMainBinding
import com.jalvetec.transear.event.RefreshExpireTime
import com.jalvetec.transear.event.TabChangeEvent
import com.jalvetec.transear.event.TabChangeToHomeEvent
import com.jalvetec.transear.fragment.home.HomeFragment
import com.jalvetec.transear.fragment.mine.MineFragment
import com.jalvetec.transear.fragment.record.RecordFragment
import com.jalvetec.transear.manger.GoodAppManager
import com.jalvetec.transear.utils.setUserDeadline
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.launch

class MainActivity : BaseTranslateActivity<ActivityMainBinding>() {

    val TAG: String = "MainActivity__"

    /**
     * Retrofit client for UserAPI, created on first access. Every request passes through
     * AuthInterceptor first, then CommonParamsInterceptor.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { b, _ ->
            b.addInterceptor(AuthInterceptor())
            b.addInterceptor(CommonParamsInterceptor())
        }.create(UserAPI::class.java)
    }

    /**
     * initView adds these same instances to the container, so showFragment and hideAllFragment
     * must only run after initView has added them.
     */
    private val homeFragment by lazy { HomeFragment() }
    private val mineFragment by lazy { MineFragment() }
    private val recordFragment by lazy { RecordFragment() }
    private val goodAppManager by lazy { GoodAppManager() }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drop fragments restored by the system; initView adds fresh instances
        if (savedInstanceState != null) supportFragmentManager.fragments.forEach {
            supportFragmentManager.beginTransaction()
                .remove(it)
                .commitNowAllowingStateLoss()
        }
        // Pads the root by the system-bar insets on the left, right and bottom, but not the top.
        // For example, insets of 0, 0, 48 at left, right and bottom give padding (0, 0, 0, 48).
        // The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(layout.root) { v, insets ->
            val statusBarSize = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(statusBarSize.left, 0, statusBarSize.right, statusBarSize.bottom)
            insets
        }

        initView()

        fetchNewToken()
        getYiNoteConfig()
        goodAppManager.create(this)

        // Calls resume each time showDialog emits true, in addition to the call in onResume.
        goodAppManager.showDialog.observe(this) {
            if (it) {
                goodAppManager.resume(this)
            }
        }
    }

    /**
     * Returns early when logged out. runCatching turns any exception into null. Only a result
     * whose isSuccess is true and whose data is non-null saves useDeadline and emits
     * RefreshExpireTime, so a failure leaves the stored deadline as it was.
     */
    private fun getYiNoteConfig() {
        if (!UserInfoManager.isLoggedIn()) return
        lifecycleScope.launch {
            val configResult = runCatching { api.getCommonConfig() }.getOrNull()
            configResult?.isSuccess?.let {
                if (it) {
                    configResult.data?.apply {
                        SPUtils.setUserDeadline(useDeadline)
                        ServiceEventBus.emit(RefreshExpireTime(useDeadline))
                    }
                }
            }
        }
    }

    /**
     * All three fragments are added once and afterwards only shown or hidden, so each keeps its
     * views across tab switches.
     */
    private fun initView() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragment, mineFragment)
            add(R.id.fragment, homeFragment)
            add(R.id.fragment, recordFragment)
        }.commitNowAllowingStateLoss()

        showFragment(homeFragment)
        // Positions 0, 1 and 2 map to home, record and mine. Any other position is ignored.
        layout.mainNavBar.root.setOnItemSelectedListener { position ->
            when (position) {
                0 -> {
                    showFragment(homeFragment)
                }
                1 -> {
                    showFragment(recordFragment)
                }

                2 -> {
                    showFragment(mineFragment)
                }
            }
        }
    }

    /**
     * TabChangeEvent selects position 1 (record) and TabChangeToHomeEvent selects position 0
     * (home). Every other event is left to super.
     */
    override fun onServiceEvent(event: ServiceEvent) {
        super.onServiceEvent(event)
        when (event) {
            is TabChangeEvent -> {
                layout.mainNavBar.root.setCurrentPosition(1, true)
            }

            is TabChangeToHomeEvent -> {
                layout.mainNavBar.root.setCurrentPosition(0, true)
            }
        }
    }

    /**
     * Hiding and showing are two separate transactions, each committed synchronously with state
     * loss allowed, so they run even after state has been saved. User info is requested on every
     * call, including the first show from initView.
     */
    private fun showFragment(fragment: BaseBindFragment<*>) {
        hideAllFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.show(fragment)
        ft.commitNowAllowingStateLoss()
        requestUserInfo()
    }

    /**
     * Runs only while logged in. Exceptions become null through runCatching and are dropped.
     */
    private fun requestUserInfo() {
        if (!UserInfoManager.isLoggedIn()) return
        lifecycleScope.launch {
           val userInfoResult = runCatching { api.getUserInfo() }.getOrNull()
            userInfoResult?.isSuccess?.let {
                if (it) {
                    userInfoResult.data?.apply {
                    }
                }
            }
        }
    }

    private fun hideAllFragment() {
        supportFragmentManager.beginTransaction()
            .hide(mineFragment)
            .hide(homeFragment)
            .hide(recordFragment)
            .commitNowAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
        goodAppManager.resume(this)
    }

    /**
     * Stops the BLE service and the app services when this activity is destroyed, then releases
     * goodAppManager.
     */
    override fun onDestroy() {
        super.onDestroy()
        TransearAPP.app.stopBLEService()
        TransearAPP.app.stopService()
        goodAppManager.release()
        JalvetecLogger.d(TAG, "onDestroy")
    }

    /**
     * Runs in lifecycleScope, so the fetch is cancelled if the activity is destroyed before it
     * finishes.
     */
    private fun fetchNewToken() {
        lifecycleScope.launch {
            if (UserInfoManager.isLoggedIn()) {
                MicrosoftTokenManger.fetchToken()
            }
        }
    }

    /**
     * Starts or stops the app services to match the login state, then requests the config again.
     * getYiNoteConfig itself does nothing when logged out.
     */
    override fun onAccStatusChangeEvent() {
        if (UserInfoManager.isLoggedIn()) {
            JalvetecLogger.d(TAG, "Login successfully started all services")
            TransearAPP.app.startService()
        } else {
            JalvetecLogger.d(TAG, "Log out stop all services")
            TransearAPP.app.stopService()
        }
        getYiNoteConfig()
    }
}
