/*
 * Shows a paged list of records for one function mode, with a sync-status badge per row and a menu
 * for syncing, renaming and deleting, while subclasses supply data access through abstract hooks.
 * init wires the RecyclerView and event collection, then refreshData resets paging and loads the
 * first page through loadNextPage, which runs queryList on the IO dispatcher. Scrolling to the end
 * calls loadMoreData to append further pages. currentPage, hasMoreData, isLoading and refreshJob
 * are shared paging state read by both loaders. Rename and delete check the network, change the
 * cloud record first and touch local data only after that succeeds.
 */
package com.jalvetec.transear.fragment.record

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.network.NetWorkUtil
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.api.bean.UpdateRecordRequest
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.databinding.FmgRecordListBinding
import com.jalvetec.transear.databinding.LayoutRecordItemBinding
import com.jalvetec.transear.dialog.BottomOperatorDialog
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.event.SyncEvent
import com.jalvetec.transear.manger.CreativeContentManager
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.transear.worker.SyncTranslateWorker
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Generic list screen over item type T; a subclass picks the mode and implements the query, sync,
 * rename, delete and field accessors that this class calls.
 */
abstract class BaseRecordListFragment<T : Any> : BaseBindFragment<FmgRecordListBinding>() {
    /**
     * Compared with SyncEvent.mode through businessName in handleEvent, and selects which sync
     * worker asyncStatus asks.
     */
    abstract val mode: FunctionMode

    /**
     * Zero-based index of the next page to fetch; loadNextPage turns it into an offset of
     * currentPage * pageSize.
     */
    private var currentPage = 0
    private val pageSize = 20
    /**
     * Set only while loadMoreData runs, so further scroll callbacks do not launch overlapping
     * appends.
     */
    private var isLoading = false
    /**
     * Latest refresh coroutine; loadMoreData skips while it is active.
     */
    private var refreshJob: Job? = null
    /**
     * Turns false once a page comes back shorter than pageSize, and resetPage turns it back to
     * true.
     */
    private var hasMoreData = true
    /**
     * First visible position, updated on every scroll and restored after each refresh so reloading
     * does not jump to the top.
     */
    protected var lastSeeIndex = 0

    /**
     * Key passed to creativeContentManager.delete when an item is removed.
     */
    protected abstract fun getId(item: T): String

    protected abstract fun getTitle(item: T): String
    protected abstract fun getTime(item: T): String
    protected abstract fun getDuration(item: T): String

    /**
     * 获取同步状态
     */
    protected abstract fun getSyncStatus(item: T): SyncStatus

    /**
     * 获取云端id
     */
    protected abstract fun getCloudId(item: T): String?

    /**
     * 查询某一页数据
     */
    protected abstract suspend fun queryList(limit: Int, offset: Int): List<T>

    /**
     * 同步某一条内容到云端
     */
    protected abstract suspend fun onSync(item: T)

    /**
     * 条目被重命名的时候
     */
    protected abstract suspend fun onRenameItem(item: T, newTitle: String)

    protected abstract fun onItemClick(item: T)

    protected abstract suspend fun onDeleteItem(item: T)

    /**
     * Built lazily on first access, which happens in initRecyclerView.
     */
    private val mAdapter: AcrobatBindAdapter<T> by lazy {
        AcrobatBindAdapter {
            itemDSL<LayoutRecordItemBinding> {
                // Runs on every bind; the item is stored on ivMenu.tag so the listener installed
                // once in onViewCreate acts on whatever item a recycled view currently shows.
                showItem { item, _, binding ->
                    binding.ivMenu.tag = item
                    binding.tvTitle.text = getTitle(item)
                    binding.tvCalendar.text = getTime(item)
                    binding.tvTimer.text = getDuration(item)

                    val formStatus = getSyncStatus(item)
                    // Maps status to a text, color and icon; DIRTY, LOCAL and FAILED all share the
                    // local look, so only IN_CLOUD and SYNCING are shown differently.
                    val (tipId, color, imgId) = when (formStatus) {
                        SyncStatus.IN_CLOUD -> Triple(
                            R.string.sync_status_cloud,
                            Color.parseColor("#2A8DF5"),
                            R.drawable.ic_sync_status_cloud
                        )

                        SyncStatus.SYNCING -> Triple(
                            R.string.cloud_syncing,
                            Color.parseColor("#13D473"),
                            R.drawable.ic_sync_status_syncing
                        )

                        SyncStatus.DIRTY,
                        SyncStatus.LOCAL,
                        SyncStatus.FAILED -> Triple(
                            R.string.sync_status_local,
                            Color.parseColor("#666666"),
                            R.drawable.ic_sync_status_local
                        )
                    }
                    binding.tvCloudStatus.setText(tipId)
                    binding.tvCloudStatus.setTextColor(color)
                    binding.ivCloudStatus.setImageResource(imgId)

                    //同步中不显示操作菜单
                    val isShowOperator = formStatus != SyncStatus.SYNCING
                    binding.ivMenu.visibility = if (isShowOperator) View.VISIBLE else View.GONE

                    // Tinted after setImageResource so the new drawable gets the color; the safe
                    // call skips tinting when the view has no drawable.
                    binding.ivCloudStatus.drawable?.setTint(color)
                }
                onClick { item, _ ->
                    onItemClick(item)
                }
                // Runs once per created view holder, so the item is read from the tag at click
                // time rather than captured here.
                onViewCreate { _, binding, _ ->
                    binding.ivMenu.setOnClickListener { item ->
                        @Suppress("UNCHECKED_CAST")
                        showOperatorLayout(item.tag as T)
                    }
                    binding.tvCloudStatus.setOnClickListener {
                        showCloudStatusTip()
                    }
                }
            }
        }
    }

    /**
     * Lazy because requireActivity only works once the fragment is attached.
     */
    protected val listLayoutManager by lazy { LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) }
    protected val creativeContentManager by lazy { CreativeContentManager(requireContext()) }
    /**
     * Retrofit client for the configured API URL, created on first use with AuthInterceptor and
     * CommonParamsInterceptor added; used by deleteCloudRecord and renameCloudRecord.
     */
    protected val api by lazy {
        RetrofitMgr
            .createRetrofit(
                InnAIOConfig.getAPIUrl()
            ) { builder, _ ->
                    builder.addInterceptor(AuthInterceptor())
                    builder.addInterceptor(CommonParamsInterceptor())
                }.create(TranslateAPI::class.java)
    }

    /**
     * Listeners and adapter are set up before the first refresh so refreshData has a list to fill;
     * loading stays visible until refreshData decides what to show.
     */
    override fun init(savedInstanceState: Bundle?) {
        initRecyclerView()
        registerEvent()
        // 第一次加载显示loading
        layout.loading.visibility = View.VISIBLE
        refreshData(false)
    }

    private fun registerEvent() {
        // Collection is tied to lifecycleScope, so it stops when the fragment's lifecycle is
        // destroyed.
        lifecycleScope.launch {
            ServiceEventBus.events.collect { event ->
                handleEvent(event)
            }
        }
        // The empty-state area opens the login screen only for users who are not logged in.
        layout.clNoData.setOnClickListener {
            //未登录时弹起登陆页
            if (!UserInfoManager.isLoggedIn()) {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
        }
    }

    /**
     * Open so subclasses can react to more events; an override that skips super loses the
     * automatic reloads below.
     */
    protected open fun handleEvent(event: ServiceEvent) {
        if (event is SyncEvent) {
            if (event.mode == mode.businessName) {
                Log.d(TAG, "收到同步请求开始刷新自己")
                refreshData(false)
            }
        } else if (event is AccStatusChangeEvent) {
            //账号状态变化，自动开始刷新
            if (isAdded) {
                refreshData(false)
            }
        }
    }

    private fun initRecyclerView() {
        layout.rvContent.layoutManager = listLayoutManager
        layout.rvContent.adapter = mAdapter
        layout.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scroll listener that keeps lastSeeIndex current for the restore step at the end of
            // refreshData.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //每次滚动重新获取可视的第一个下标
                lastSeeIndex = listLayoutManager.findFirstVisibleItemPosition()
            }
        })
        // Pull-to-refresh passes byUser = true, which also starts the sync worker.
        layout.refreshLayout.setOnRefreshListener { refreshData(true) }
        layout.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: with 20 rows loaded and position 19 the last visible, lastVisibleItem
                // becomes 20, 20 <= 20 holds, and the next page is requested if hasMoreData and
                // nothing is loading.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1

                // 如果最后一个可见的Item的下一个位置达到总数量，触发加载更多
                if (hasMoreData && !isLoading && totalItemCount <= lastVisibleItem) {
                    loadMoreData()
                }
            }
        })
    }

    //刷新数据。byUser=true 用户主动刷新，false=自动刷新
    protected fun refreshData(byUser: Boolean) {
        if (!isAdded) return
        Log.d(TAG, "refreshData byUser: $byUser")
        // Pull-to-refresh is only available to logged-in users.
        layout.refreshLayout.isEnabled = UserInfoManager.isLoggedIn()
        // launch returns the Job at once, so refreshJob is set before loadMoreData can next check
        // it.
        refreshJob = lifecycleScope.launch {
            if (byUser) TransearAPP.app.startSyncWorker()
            layout.refreshLayout.isRefreshing = byUser
            resetPage()
            // The first page goes into a fresh ArrayList, which replaces the adapter data; later
            // pages are appended to the adapter's list by loadMoreData.
            val newList = loadNextPage().toCollection(ArrayList())
            mAdapter.setData(data = newList)
            mAdapter.notifyDataSetChanged()
            checkEmptyShow(newList.isEmpty())
            //已登录且列表为空
            if (newList.isEmpty() && UserInfoManager.isLoggedIn()) {
                if (asyncStatus) {  //已同步过，隐藏loading
                    if (layout.loading.visibility == View.VISIBLE) {
                        layout.loading.visibility = View.GONE
                    }
                } else {
                    //尚未同步过，先不展示空页面
                    checkEmptyShow(false)
                }
            } else {
                //列表不为空必隐藏loading
                if (layout.loading.visibility == View.VISIBLE) {
                    layout.loading.visibility = View.GONE
                }
            }

            //延迟1帧再滚动到上次看到的位置
            layout.rvContent.postOnAnimation(Runnable {
                layout.rvContent.scrollToPosition(lastSeeIndex)
            })
            // Cleared for both kinds of refresh once the list and empty-state are settled.
            layout.refreshLayout.isRefreshing = false
        }
    }

    private fun loadMoreData() {
        // A refresh resets the page counter while it loads, so a load-more then would append
        // its first page to the rows already shown.
        if (!isAdded || refreshJob?.isActive == true) return
        // Appends the next page to the current adapter rows and shows the bottom progress bar
        // while it loads.
        lifecycleScope.launch {
            isLoading = true
            layout.progressBar.visibility = View.VISIBLE
            val oldList = mAdapter.data
            val nextPageData = loadNextPage()
            oldList.addAll(nextPageData)
            mAdapter.setData(data = oldList)
            mAdapter.notifyDataSetChanged()
            isLoading = false
            layout.progressBar.visibility = View.GONE
        }
    }

    /**
     * 加载下一页
     */
    private suspend fun loadNextPage(): List<T> {
        // Once the end is reached further calls return nothing, so an append adds no rows.
        if (!hasMoreData) return emptyList()
        val offset = currentPage * pageSize
        val result = withContext(Dispatchers.IO) {
            queryList(pageSize, offset)
        }
        // Example: at page 2 the offset is 40; 20 rows moves the counter to page 3, while 7 rows
        // sets hasMoreData to false and leaves the page as it is.
        if (result.size < pageSize) {
            hasMoreData = false  // 没有更多数据
        } else {
            currentPage++  // 更新页码
        }
        return result
    }

    /**
     * 重置页码:刷新使用
     */
    private fun resetPage() {
        // Called at the start of every refresh so loading begins again from offset 0.
        currentPage = 0
        hasMoreData = true
    }


    /**
     * The empty-state text depends on login state, asking logged-out users to log in.
     */
    private fun checkEmptyShow(isEmpty: Boolean) {
        if (UserInfoManager.isLoggedIn()) {
            layout.tvNoData.setText(R.string.common_no_record)
        } else {
            layout.tvNoData.setText(R.string.record_need_login)
        }
        layout.clNoData.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * 底部操作菜单
     */
    private fun showOperatorLayout(item: T) {
        // Returns early when tooFastChecker reports a repeated tap, so a double tap does not open
        // two menus.
        if (tooFastChecker.isTooFast()) return
        // The sync entry appears only for items not yet IN_CLOUD; rename and delete are always
        // listed, and delete asks for confirmation first.
        BottomOperatorDialog().apply {
            //不在云端的才需要显示同步选项
            val isSyncVisible = getSyncStatus(item) != SyncStatus.IN_CLOUD
            menuItems = ArrayList<BottomOperatorDialog.Companion.MenuItem>().apply {
                    if (isSyncVisible) add(
                        BottomOperatorDialog.Companion.MenuItem(
                            this@BaseRecordListFragment.getString(R.string.common_sync_to_cloud),
                            onClick = {
                                beforeSync(item)
                            }
                        )
                    )
                    add(
                        BottomOperatorDialog.Companion.MenuItem(
                            this@BaseRecordListFragment.getString(R.string.common_rename),
                            onClick = {
                                showRenameDialog(item)
                            }
                        )
                    )
                    add(
                        BottomOperatorDialog.Companion.MenuItem(
                            this@BaseRecordListFragment.getString(R.string.common_del),
                            textColor = "#FA1E22",
                            onClick = {
                                showDeleteConfirm(onConfirm = {
                                    doOnDelete(item)
                                })
                            }
                        )
                    )
                }
            show(this@BaseRecordListFragment.childFragmentManager, "menu")
        }
    }

    /**
     * 同步前先检查网络
     */
    private fun beforeSync(item: T) {
        // Network is checked inside the coroutine; with no network a toast is shown and onSync is
        // never called.
        lifecycleScope.launch {
            val net = NetWorkUtil.isUsable(requireContext())
            if (!net) {
                toastS(R.string.common_net_error)
                return@launch
            }
            onSync(item)
        }
    }

    /**
     * 展示重命名选项
     */
    private fun showRenameDialog(item: T) {
        if (tooFastChecker.isTooFast()) return
        // The input dialog is prefilled with the item's current title.
        val dialog =
            InputTextDialog.getInputTextDialog(getString(R.string.common_modify_title), null, getTitle(item), true)
        dialog.onConfirm = { newTitle -> doOnRename(item, newTitle) }
        dialog.show(childFragmentManager, "modify_title")
    }

    /**
     * 执行重命名的操作
     */
    private fun doOnRename(item: T, newTitle: String) {
        // Network is checked before any coroutine starts, so an offline rename shows a toast
        // without a loading dialog.
        if (tooFastChecker.isTooFast()) return
        val netUsable = NetWorkUtil.isUsable(requireContext())
        if (!netUsable) {
            toastS(R.string.common_net_error)
            return
        }
        lifecycleScope.launch {
            showLoading(false, getString(R.string.common_renameing))
            //先修改云，以云的为主
            val isSuccess = renameCloudRecord(item, newTitle)
            if (!isSuccess) {
                toastS(R.string.common_rename_failed)
            } else {
                onRenameItem(item, newTitle)
                // Reloads with byUser = true, which also starts the sync worker.
                refreshData(true)
                toastS(R.string.common_rename_success)
            }
            hideLoading()
        }
    }

    /**
     * 执行删除的操作
     */
    private fun doOnDelete(item: T) {
        if (tooFastChecker.isTooFast()) return
        val netUsable = NetWorkUtil.isUsable(requireContext())
        if (!netUsable) {
            toastS(R.string.common_net_error)
            return
        }
        lifecycleScope.launch {
            showLoading(false, getString(R.string.common_deleting))
            //先删云，云删失败则不继续删除
            val isSuccess = deleteCloudRecord(item)
            if (!isSuccess) {
                toastS(R.string.common_delete_cloud_failed)
                hideLoading()
                return@launch
            }

            //删除本地
            onDeleteItem(item)

            //删除大模型创作的本地数据
            val itemId = getId(item)
            creativeContentManager.delete(itemId)

            //删除UI
            val indexOf = mAdapter.originData.indexOf(item)
            if (indexOf >= 0) {
                val oldList = mAdapter.data
                oldList.remove(item)
                mAdapter.setData(data = oldList)
                mAdapter.notifyItemRemoved(indexOf)
            }
            // Full reload after removal, with byUser = true so the sync worker is started as well.
            refreshData(true)
            toastS(R.string.common_delete_success)
            hideLoading()
        }
    }

    /**
     * 展示删除二次确认弹窗
     */
    private fun showDeleteConfirm(onConfirm: (() -> Unit)? = null) {
        if (tooFastChecker.isTooFast()) return
        val centerTip = CenterTipFragment().apply {
            title = this@BaseRecordListFragment.getString(R.string.common_confirm_deletion)
            btnCancelText = this@BaseRecordListFragment.getString(com.jalvetec.iot.base.R.string.common_cancel)
            btnText = this@BaseRecordListFragment.getString(R.string.common_deletion)
            content = this@BaseRecordListFragment.getString(R.string.common_delete_confirm)
            btnTextColor = "#FA1E22"
            clickConfirm = { onConfirm?.invoke() }
        }
        centerTip.show(childFragmentManager, "delete")
    }

    /**
     * 展示云同步状态说明弹窗
     */
    private fun showCloudStatusTip() {
        if (tooFastChecker.isTooFast()) return
        val centerTip = CenterTipFragment().apply {
            title = this@BaseRecordListFragment.getString(R.string.common_tip)
            btnText = this@BaseRecordListFragment.getString(com.jalvetec.iot.base.R.string.common_ascertain)
            content = this@BaseRecordListFragment.getString(R.string.sync_status_tip)
        }
        centerTip.show(childFragmentManager, "delete")
    }

    /**
     * 调用server接口删除
     * @param item 要删除的条目
     */
    private suspend fun deleteCloudRecord(item: T): Boolean {
        //先延时500ms
        delay(500)
        // A null cloud id means the item was never uploaded, so success is returned and only the
        // local delete runs.
        val cloudId = getCloudId(item)
        JalvetecLogger.d("获取到的云端ID $cloudId")
        //如果直接没有id，即没同步过，那就直接删除本地吧
        if (cloudId == null) return true
        // The request body maps "uid" to a one-element list holding the cloud id.
        val params = hashMapOf<String, Any>("uid" to arrayListOf(cloudId))
        //删除云端记录数据
        val baseApiBean = try {
            api.deleteRecord(params)
        } catch (e: Throwable) {
            null
        }
        //根据请求结果判定是否成功
        return baseApiBean?.isSuccess ?: false
    }

    /**
     * 调用server接口重命名
     * @param newTitle 新名字
     */
    private suspend fun renameCloudRecord(item: T, newTitle: String): Boolean {
        //先延时500ms
        delay(500)
        // A null cloud id returns success, so only the local rename runs.
        val cloudId = getCloudId(item)
        JalvetecLogger.d("获取到的云端ID $cloudId")
        //如果直接没有id，即没同步过，那就直接修改本地吧
        if (cloudId == null) return true
        // The third constructor argument is passed as null.
        val request = UpdateRecordRequest(cloudId, newTitle, null)
        // As with delete, any exception becomes null and so a failed rename.
        val baseApiBean = try {
            api.updateRecord(request)
        } catch (e: Throwable) {
            null
        }
        //根据请求结果判定是否成功
        return baseApiBean?.isSuccess ?: false
    }

    /**
     * Whether this mode's sync worker has completed a sync at least once; the three translate
     * modes share SyncTranslateWorker and meeting records use SyncMeetingWorker.
     */
    private val asyncStatus
        get() = when (mode) {
            FunctionMode.TRANSLATE_TOUCH,
            FunctionMode.TRANSLATE_SPEAKER,
            FunctionMode.TRANSLATE_VIDEO -> SyncTranslateWorker.isSyncOnce()

            FunctionMode.MEETING_RECORD -> SyncMeetingWorker.isSyncOnce()
        }
}
