/*
 * Shows the VIP membership screen: it loads the purchasable plans and the user's current
 * memberships, groups the plans by level into ViewPager2 pages, and runs purchases through Alipay.
 * Fetched data lands in two LiveData holders, userVipInfo and vipPriceList, and updateVipBtn reads
 * both to label the buy button for the current page. The buy button opens a bottom sheet, and
 * starting the purchase there calls startBuyVip, which shows loading on Main and then calls
 * buyVipAndStartPay on IO. startCallPay hands an order's pay string to PayKit. After that, success
 * waits for the order result and then opens VIPPaySuccessActivity, while cancel or failure opens a
 * dialog that re-enters the same path.
 */
package com.jalvetec.transear.act.mine

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.api.bean.vip.UserMembership
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.cfg.UrlConfig
import com.jalvetec.transear.databinding.ActivityVipCenterBinding
import com.jalvetec.transear.databinding.ItemVipListHeadBinding
import com.jalvetec.transear.fragment.mine.VipBenefitsFragment
import com.jalvetec.transear.fragment.mine.VipPayBottomFragment
import com.jalvetec.transear.utils.PayKit
import com.jalvetec.transear.utils.printStackTraceSafe
import com.jalvetec.xlog.LogUtils
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("unused")
class VIPCenterActivity : BaseActivity<ActivityVipCenterBinding>() {

    /**
     * Request code passed to startActivityForResult when VIPPaySuccessActivity is opened.
     */
    @Suppress("SpellCheckingInspection")
    private val reqCode = 10
    //用户是会员的数据
    val userVipInfo = MutableLiveData<List<UserMembership.Membership>?>()
    //会员界面的数据
    val vipPriceList = MutableLiveData<List<VipLevelPair>?>()

    /**
     * Keyed by ViewPager2 page index. The buy button reads the entry for vipVp2.currentItem, and
     * every entry is told about page changes.
     */
    val fragmentMap = mutableMapOf<Int, VipBenefitsFragment>()

    internal val vipListPageAdapter by lazy {
        VipListPageAdapter(this)
    }
    internal val vipSelectHeadAdapter by lazy {
        VipSelectHeadAdapter(this)
    }

    internal val vipUserMembershipPageAdapter by lazy {
        VipUserMembershipPageAdapter(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.text = getString(R.string.vip_center_title)
        layout.clTopbar.ivBack.setOnClickListener {
            onBackPressed()
        }

        // If the launching Intent carries UserMembership JSON under KEY_PRELOAD_DATA, it is shown
        // before any network call. Malformed JSON is caught and only logged, and the updateData
        // call below still fetches fresh membership data.
        try {
            val data = intent.getStringExtra(KEY_PRELOAD_DATA)
            if (!data.isNullOrBlank()) {
                val preData: UserMembership? = Gson().fromJson(data, UserMembership::class.java)
                lifecycleScope.launch {
                    updateUserMembership(preData)
                }
            }
        } catch (e: Exception) {
            e.printStackTraceSafe()
        }
        //先隐藏 等 list 加载好之后再显示出来
        showVipListView(false)
        layout.vipBtnTermsOfService.setOnClickListener {
            WebActivity.openWebPage(this, UrlConfig.getVipServiceUrl())
        }

        layout.vipRefresh.setRefreshHeader(ClassicsHeader(this))
        // Pull-to-refresh reruns the full load of plans and user membership.
        layout.vipRefresh.setOnRefreshListener {
            updateData()
        }
        layout.vipSelectCard.run {
            adapter = vipSelectHeadAdapter
            layoutManager = LinearLayoutManager(this@VIPCenterActivity, RecyclerView.HORIZONTAL, false)
        }

        // A missing fragment for the current page and a fragment with no selection both end in the
        // same toast, and no sheet is opened.
        layout.vipBtnBuy.setOnClickListener {
            val index = layout.vipVp2.currentItem
            val fragment = fragmentMap[index]
            val item = fragment?.getCurrentSelectData()

            if (item == null) {
                toastS("未找到相关数据 0x52")
                return@setOnClickListener
            }
            VipPayBottomFragment().apply {
                showData(item)
                onStartBuy = {
                    startBuyVip(item)
                }
                // Closing the sheet without paying shows the fail dialog with a callback that
                // clicks the buy button again, so "continue" reopens the sheet instead of going
                // straight to payment.
                onClose = {
                    val reason = this@VIPCenterActivity.getString(R.string.vip_buy_dialog_buy_fail_reason)
                    showPayFailDialog(reason, item, null) {
                        this@VIPCenterActivity.layout.vipBtnBuy.performClick()
                    }
                }
            }.show(supportFragmentManager, "bottom")
        }
        layout.vipVp2.run {
            adapter = vipListPageAdapter
            // Keeps up to five pages on each side of the current one attached.
            offscreenPageLimit = 5
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // On each page change the head list is redrawn, every fragment in fragmentMap gets
                // the new position, and the button label is recomputed for the new page's level.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    vipSelectHeadAdapter.notifyDataSetChanged()
                    for (f in fragmentMap) {
                        f.value.onPageSelect(position)
                    }
                    updateVipBtn()
                }
            })
        }
        layout.userMembershipVp.run {
            adapter = vipUserMembershipPageAdapter
            offscreenPageLimit = 5
        }
        // The top indicator follows the user-membership pager, not the plan pager.
        layout.vipTopIndicator.attachTo(layout.userMembershipVp)

        // Initial load; the same path is used by pull-to-refresh and after a successful payment.
        updateData()

        lifecycleScope.launch {
            // Collects ServiceEventBus events through TabChangeToHomeCollector until
            // lifecycleScope is cancelled when the activity is destroyed.
            ServiceEventBus.events.collect(TabChangeToHomeCollector<Unit>(this@VIPCenterActivity))
        }
    }

    /**
     * 启动购买
     */
    @SuppressLint("SetTextI18n")
    private fun startBuyVip(currentSelectData: VipMembership.VipItem) {
        lifecycleScope.launch {
            withContext(Dispatchers.Main) {
                // Loading is shown before the request starts, because the IO step below only runs
                // after this block returns.
                prepareBuyVip()
            }
            withContext(Dispatchers.IO) {
                requestBuyVip(currentSelectData)
            }
        }
    }

    /**
     * 真正的瓜开始唤起支付
     */
    @SuppressLint("SetTextI18n")
    internal fun startCallPay(currentSelectData: VipMembership.VipItem, data: CreateVipOrder) {
        // PayKit gets three callbacks: success, cancel and failure. Each one hides loading first.
        // On success, a confirmed result refreshes data and opens the success screen, and an
        // unconfirmed one shows the fail dialog with the same order.
        val pay = PayKit()
        pay.startAliPay(this, data.aliPayStr, {  //支付成功
            hideLoading()
            awaitBuyResult(data, {
                updateData()
                updateBuyEndTimeInfoAndJump(currentSelectData, data)
            }, {
                showPayFailDialog("", currentSelectData, data)
            })
        }, {//支付取消
            hideLoading()
            val dialog = CenterTipFragment()
            dialog.title = getString(R.string.vip_buy_dialog_buy_fail)
            dialog.content = getString(R.string.vip_buy_dialog_buy_fail_reason)
            dialog.btnText = getString(R.string.vip_center_buy_fail_continue)
            dialog.btnCancelText = getString(R.string.vip_buy_dialog_buy_fail_cancel)
            // Retrying after a cancel reuses the existing order, so no new order is created.
            dialog.clickConfirm = {
                startCallPay(currentSelectData, data)
            }
            dialog.show(supportFragmentManager, "pay_cancel")
        }, {//支付失败
            hideLoading()
            showPayFailDialog("", currentSelectData, data)
        })
    }

    /**
     * 显示支付失败弹窗
     */
    @SuppressLint("SetTextI18n")
    internal fun showPayFailDialog(
        message: String, currentSelectData: VipMembership.VipItem,
        data: CreateVipOrder?,
        continuePayCallBack: (() -> Unit)? = null
    ) {
        val dialog = CenterTipFragment()
        dialog.title = getString(R.string.vip_buy_dialog_buy_fail)
        dialog.content = message
        dialog.btnText = getString(R.string.vip_center_buy_fail_continue)
        dialog.btnCancelText = getString(R.string.vip_buy_dialog_buy_fail_cancel)
        // Confirm picks the retry path. A callback wins if one is given. Otherwise a null order
        // restarts the whole purchase through startBuyVip, and an existing order is paid again
        // through startCallPay. For example, a failure reported by PayKit passes the order, so
        // retry goes to startCallPay.
        dialog.clickConfirm = {
            if (continuePayCallBack != null) {
                continuePayCallBack()
            } else {
                if (data == null) {
                    startBuyVip(currentSelectData)
                } else {
                    startCallPay(currentSelectData, data)
                }
            }
        }
        dialog.show(supportFragmentManager, "pay_cancel")
    }

    /**
     * 上下拉刷新 VIP profile
     */
    private fun updateData() {
        // The steps run in sequence: the plan list, then the user membership, then the final view
        // refresh. Each fetch catches its own exceptions, so a failed step does not stop the later
        // ones.
        lifecycleScope.launch {
            updateMembershipList()
            updateUserMembership()
            withContext(Dispatchers.Main) {
                refreshAllViews()
            }
        }
    }

    /**
     * 获取新的 VIP list 不然就刷旧的
     */
    private suspend fun updateMembershipList() {
        // Stays null unless fetching and grouping both succeed, so the finally block gets null
        // after any exception.
        var temp: List<VipLevelPair>? = null
        try {
            val membershipList = withContext(Dispatchers.IO) {
                fetchVipMembership()
            }

            // Groups items by level and orders the groups by level. For example, items with levels
            // 2, 1, 2 give the map {2:[a,c], 1:[b]}, which becomes the pages [b] and then [a,c].
            // Every group holds at least one item, so it[0] always exists.
            val group = mutableMapOf<Int, MutableList<VipMembership.VipItem>>()
            for (ls in membershipList.data.list) {
                if (group.containsKey(ls.level)) {
                    group[ls.level]?.add(ls)
                } else {
                    group[ls.level] = mutableListOf(ls)
                }
            }
            val list = mutableListOf<VipLevelPair>()
            group.values.sortedBy {
                it[0].level
            }.forEach {
                list.add(VipLevelPair(it))
            }
            temp = list
            // postValue delivers the list to the LiveData on the main thread later, not
            // immediately.
            vipPriceList.postValue(temp)
            withContext(Dispatchers.Main) {
                refreshVipPrices()
            }
        } catch (e: Exception) {
            e.printStackTraceSafe()
            LogUtils.i("updateMembershipList 获更新数据失败 $e")
        } finally {
            // Runs on success and on failure, so showVipListIfNotEmpty always decides whether the
            // hidden list is shown.
            withContext(Dispatchers.Main) {
                finishMembershipListUpdate(temp)
            }
        }
    }

    /**
     * 显示 or 隐藏列表界面
     */
    internal fun showVipListView(show: Boolean) {
        if (show) {
            layout.vipSelectCard.visibility = View.VISIBLE
            layout.vipVp2.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the views' layout space, unlike GONE.
            layout.vipSelectCard.visibility = View.INVISIBLE
            layout.vipVp2.visibility = View.INVISIBLE

        }
    }

    /**
     * 获取新的用户是否是会员的信息
     */
    private suspend fun updateUserMembership(preData: UserMembership? = null) {
        try {
            // A given preData skips the network. Otherwise fetchUserMembership runs on IO and its
            // data field is used.
            val userMembershipList = preData ?: withContext(Dispatchers.IO) {
                fetchUserMembership()
            }.data
            val list = userMembershipList.memberships
            // setValue must run on the main thread; this coroutine resumes on lifecycleScope's
            // Main dispatcher after withContext.
            userVipInfo.value = list
            withContext(Dispatchers.Main) {
                refreshUserMembership(list)
            }
        } catch (e: Exception) {
            e.printStackTraceSafe()
            LogUtils.i("updateMembershipList 获更新数据失败 $e")
        }
    }

    /**
     * 更新会员按钮数据
     */
    internal fun updateVipBtn() {
        // Does nothing until both lists are loaded, or when the current page index has no plan
        // pair. If the user holds a membership with the same level as the current page, the button
        // reads "continue"; otherwise it reads "subscribe". For example, a level 2 membership and
        // a page whose pair has level 2 give "continue".
        val vipUserInfo = userVipInfo.value
        val vipList = vipPriceList.value
        vipUserInfo?.let { vipInfo ->
            vipList?.let { infoList ->
                val vipItem = infoList.getOrNull(layout.vipVp2.currentItem)
                vipItem?.let { item ->
                    val userVipItem = vipInfo.firstOrNull {
                        it.level == item.level
                    }
                    if (userVipItem == null) {
                        layout.vipBtnBuy.text = getText(R.string.vip_center_subscribe)
                    } else {
                        layout.vipBtnBuy.text = getText(R.string.vip_center_buy_continue)
                    }
                }
            }
        }
    }

    private fun awaitBuyResult(
        order: CreateVipOrder, onFinish: () -> Unit,
        onFail: () -> Unit
    ) {
        // Because it is launched in lifecycleScope, waiting for the result is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            awaitBuyResultTask(onFinish, onFail, order)
        }
    }

    /**
     * 购买结束后 显示结束时间并跳转到成功界面
     */
    private fun updateBuyEndTimeInfoAndJump(currentSelectData: VipMembership.VipItem, order: CreateVipOrder) {
        lifecycleScope.launch {
            // Shows loading, fetches the membership end time on IO, and then passes the item, end
            // time and order as Gson JSON extras. On an error the exception is only logged and no
            // navigation happens. The finally block hides loading in both cases.
            try {
                withContext(Dispatchers.Main) {
                    showBuyEndTimeLoading()
                }
                val result = withContext(Dispatchers.IO) {
                    fetchUserMembershipEndTime(order)
                }
                result.data.let {
                    val intent = Intent(this@VIPCenterActivity, VIPPaySuccessActivity::class.java)
                    intent.putExtras(
                        bundleOf(
                            VIPPaySuccessActivity.KEY_DATA to Gson().toJson(currentSelectData),
                            VIPPaySuccessActivity.KEY_END_TIME to Gson().toJson(it),
                            VIPPaySuccessActivity.ORDER to Gson().toJson(order)
                        )
                    )
                    startActivityForResult(intent, reqCode)
                }
            } catch (e: Exception) {
                e.printStackTraceSafe()
            } finally {
                withContext(Dispatchers.Main) {
                    hideBuyEndTimeLoading()
                }
            }
        }
    }

    /**
     * This and the one-line members below each forward to a same-package helper; several pass this
     * activity along.
     */
    private suspend fun awaitBuyResultTask(onFinish: () -> Unit, onFail: () -> Unit, order: CreateVipOrder) =
        awaitBuyResult(onFinish, onFail, this, order)

    private fun prepareBuyVip() = startBuyVipShowLoading(this)

    private suspend fun requestBuyVip(currentSelectData: VipMembership.VipItem) = buyVipAndStartPay(currentSelectData)

    private suspend fun showBuyEndTimeLoading() = showBuyEndLoading()

    private suspend fun hideBuyEndTimeLoading() = hideBuyEndLoading()

    private suspend fun refreshVipPrices() = refreshMembershipViews()

    private suspend fun refreshAllViews() = finishVipRefresh()

    private suspend fun finishMembershipListUpdate(temp: List<VipLevelPair>?) = showVipListIfNotEmpty(temp)

    private fun refreshUserMembership(list: List<UserMembership.Membership>) = updateUserMembershipView(list)

    /**
     * Overridden only to make showLoading public; the behavior stays the base class's.
     */
    public override fun showLoading(cancellable: Boolean, msg: String?) = super.showLoading(cancellable, msg)

    /**
     * Declared inner so the default argument can use the activity's layoutInflater. The binding is
     * inflated without a parent.
     */
    inner class HeadHolder(
        val bind: ItemVipListHeadBinding = ItemVipListHeadBinding.inflate(layoutInflater)
    ) : RecyclerView.ViewHolder(bind.root)

    companion object {
        /**
         * 用于预加载数据
         */
        const val KEY_PRELOAD_DATA = "DATA"
    }
}
