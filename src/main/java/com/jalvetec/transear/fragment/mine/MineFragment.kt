/*
 * Drives the account screen: it shows login state and a membership card, and sends taps to other
 * screens. On each resume and on every AccStatusChangeEvent, refreshUserInfo fills the header from
 * UserInfoManager and then calls updateUserMembership. That call fetches membership off the main
 * thread, turns the first entry into a VipCard through getVipCard and caches the response in
 * userVipCacheList. A card tap then hands the cache to VIPCenterActivity as JSON. Actions that
 * need an account go through userLoginRun, which holds them until LoginActivity returns RESULT_OK.
 */
package com.jalvetec.transear.fragment.mine

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.toDateString
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.act.mine.MineBillActivity
import com.jalvetec.transear.act.mine.VIPCenterActivity
import com.jalvetec.transear.act.setting.AboutUsActivity
import com.jalvetec.transear.act.setting.SettingActivity
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.api.bean.vip.UserMembership
import com.jalvetec.transear.api.bean.vip.VipLevelType
import com.jalvetec.transear.databinding.FmgMineBinding
import com.jalvetec.transear.dialog.CustomerServiceDialog
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.event.RefreshExpireTime
import com.jalvetec.transear.utils.printStackTraceSafe
import com.jalvetec.xlog.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.dp

class MineFragment : BaseBindFragment<FmgMineBinding>(){

    /**
     * Holds the action waiting on the next login result; each call to userLoginRun that needs a
     * login replaces it, so only the latest request can run.
     */
    private var loginResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Declared as a field so the launcher is registered before the fragment starts, which the
     * Activity Result API requires; only RESULT_OK counts as a successful login.
     */
    private val loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        loginResultCallback?.invoke(result.resultCode == Activity.RESULT_OK)
    }
    /**
     * Set from each response that does not throw, and set to null on a 401; when the request
     * throws, the previous value stays.
     */
    var userVipCacheList: UserMembership? = null

    /**
     * Runs onLogin at once when already logged in; otherwise it opens LoginActivity and runs
     * onLogin only if that screen returns RESULT_OK, so a cancelled login drops the action.
     */
    private fun userLoginRun(onLogin: () -> Unit) {
        if (UserInfoManager.isLoggedIn()) {
            onLogin()
            return
        }
        loginResultCallback = { result ->
            if (result) onLogin()
        }
        loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
    }

    override fun init(savedInstanceState: Bundle?) {
        // Side padding follows the status bar, and the top bar's margin becomes 15dp plus the
        // status bar height; at density 2 with a 72px status bar that is 30 + 72 = 102px. The
        // insets are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(statusBarInsets.left, 0, statusBarInsets.right, 0)
            // 添加上边间距
            val layoutParams = layout.clTopbar.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.topMargin = 15f.dp.toInt() + statusBarInsets.top
            layout.clTopbar.layoutParams = layoutParams
            insets
        }
        // Starts login directly rather than through userLoginRun, so no callback fires; the header
        // refreshes in onResume when the user comes back.
        layout.clickLoginView.setOnClickListener {
            startActivity(Intent(activity,LoginActivity::class.java)) // 跳转到登录
        }
        layout.clMineAbout.setOnClickListener {
            startActivity(Intent(activity,AboutUsActivity::class.java))
        }
        layout.clMineCustomer.setOnClickListener {
            showCustomerDialog()
        }
        layout.clMineBill.setOnClickListener {
            userLoginRun {
                startActivity(Intent(activity,MineBillActivity::class.java))
            }
        }

        // Requires login; with a cached membership the screen gets it as JSON, otherwise it opens
        // with no extras.
        layout.clTimer.setOnClickListener {
            userLoginRun {
                if (userVipCacheList == null) {
                    startActivity(Intent(activity,VIPCenterActivity::class.java))
                }else{
                    val intent = Intent(activity,VIPCenterActivity::class.java)
                    // Passes the cached membership as JSON under the key that the receiving screen
                    // reads.
                    intent.putExtras(bundleOf(VIPCenterActivity.KEY_PRELOAD_DATA to Gson().toJson(userVipCacheList)))
                    startActivity(intent)
                }
            }
        }
        layout.ivMenu.setOnClickListener {
            startActivity(Intent(activity,SettingActivity::class.java))
        }
        // 复制 ID
        layout.ivCopyUserId.setOnClickListener {
            val accountId = UserInfoManager.getUserAccountId()
            AppUtils.copyTextToClipboard(requireContext(),"ID: $accountId")
            toastS(R.string.copy_tip)
        }
        // registerEvent uses viewLifecycleOwner, so it must be called only while the view exists.
        registerEvent()
    }

    override fun onResume() {
        super.onResume()
        // Launched on the fragment's scope, not the view's, and a new refresh starts on every
        // resume.
        lifecycleScope.launch {
            refreshUserInfo()
        }
    }

    /**
     * The login prompt shows only without a user, and the copy icon only with one;
     * updateUserMembership runs in both branches, so a logged-out user still triggers the
     * membership request.
     */
    suspend fun refreshUserInfo() {
        val userInfo = UserInfoManager.get()
        layout.clickLoginView.isVisible = userInfo == null
        layout.ivCopyUserId.isVisible = userInfo != null
        if (userInfo != null) {
            layout.tvUserName.text = userInfo.nickname
            layout.tvUserId.text = getString(R.string.mine_user_id,userInfo.userAccount.toString())
            layout.ivAvatar.setImageResource(R.drawable.ic_default_avatar_logined)
            setExpireTime()
        } else {
            layout.tvUserName.text = getString(R.string.mine_login_now)
            layout.tvUserId.text = getString(R.string.mine_user_id,"--")
            layout.ivAvatar.setImageResource(R.drawable.ic_default_avatar_no_login)
        }
        updateUserMembership()
    }
    /**
     * Built on first use; any level missing from this map falls back to mine_vip_bg_1 in
     * getVipCard.
     */
    private val typeBgMap : Map<Int,Int>  by lazy {
        mapOf(
            VipLevelType.NOT_VIP to R.drawable.mine_vip_bg_1,
            VipLevelType.EXPERIENCE to R.drawable.mine_vip_bg_2,
            VipLevelType.SILVER to R.drawable.mine_vip_bg_3,
            VipLevelType.GOLD to R.drawable.mine_vip_bg_4,
            VipLevelType.DIAMOND to R.drawable.mine_vip_bg_5
        )
    }
    fun setExpireTime() {

    }

    private suspend fun updateUserMembership() {
        try {
            // A new Retrofit client with the auth and common-parameter interceptors is built on
            // the IO dispatcher for every fetch.
            val listResult = withContext(Dispatchers.IO) {
                RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
                    builder.addInterceptor(AuthInterceptor())
                    builder.addInterceptor(CommonParamsInterceptor())
                }.create(MembershipApi::class.java).getUserVipMembership()
            }
            withContext(Dispatchers.Main) {
                var resultList : UserMembership? = null
                // 如果服务器返回 401 状态码，则重置成非褶费用户
                val userExpire: VipCard = if (listResult.code == 401) getVipCard(null) else {
                    resultList = listResult.data
                    getVipCard(listResult.data.memberships.getOrNull(0))
                }
                userVipCacheList = resultList
                layout.clTimer.setBackgroundResource(userExpire.vipBg)
                layout.tvVipTitle.text = userExpire.vipName
                layout.tvTimerDesc.text = userExpire.vipTime
                layout.tvViewView.setBackgroundResource(userExpire.vipViewBtnColor)
            }
        } catch (e: Exception) {
            e.printStackTraceSafe()
            LogUtils.i("updateMembershipList 获更新数据失败 $e")
        }
    }

    /**
     * There are three cases: null gives the guest card with a light button shape, level 0 keeps
     * the server's name with the no-membership tip, and any other level shows the end date and
     * looks up its background in typeBgMap.
     */
    fun getVipCard(data: UserMembership.Membership?) : VipCard {
        val vipName : String
        val vipTips : String
        val vipTimeBgColor : Int
        val vipBg : Int
        if (data == null) { // 游客
            vipName = getString(R.string.mine_page_un_login)
            vipTips = getString(R.string.mine_page_un_login_tip)
            vipTimeBgColor = R.drawable.d_shape_16dp_e6e6e6
            vipBg = R.drawable.mine_vip_bg_1
        } else if (data.level == 0) { // 没有会员
            vipName = data.name
            vipTips = getString(R.string.mine_page_no_vip_tip)
            vipTimeBgColor = R.drawable.d_shape_16dp_333333
            vipBg = R.drawable.mine_vip_bg_1
        }
        else { // 有会员
            vipName = data.name
            // The tip is the label, a full-width colon, then the end time formatted as yyyy-MM-dd.
            vipTips = getString(R.string.mine_page_no_vip_time) + "：" + data.endTime.toDateString("yyyy-MM-dd",false)
            vipTimeBgColor = R.drawable.d_shape_16dp_333333
            vipBg = typeBgMap[data.level] ?: R.drawable.mine_vip_bg_1
        }
        return VipCard(vipName,vipTips,vipTimeBgColor,vipBg)
    }
    private fun showCustomerDialog() {
        CustomerServiceDialog().show(childFragmentManager,"customer")
    }

    private fun registerEvent(){
        // Collection is tied to the view lifecycle's scope, so it stops when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Events are handled one at a time on the main thread; because refreshUserInfo runs
            // inline, later events wait until its network fetch ends.
            ServiceEventBus.events.collect {
                when (it) {
                    is RefreshExpireTime -> {
                        setExpireTime()
                    }
                    is AccStatusChangeEvent -> {
                        refreshUserInfo()
                    }
                }
            }
        }
    }

    /**
     * vipTime carries the tip text, and vipViewBtnColor and vipBg carry drawable resource ids, not
     * color values.
     */
    data class VipCard(
        val vipName : String,
        val vipTime: String,
        val vipViewBtnColor : Int,
        val vipBg: Int,
    )
}
