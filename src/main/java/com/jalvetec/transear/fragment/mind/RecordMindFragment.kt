/*
 * Shows an AI-generated mind map for a stored meeting or translation record inside a WebView, and
 * lets the user generate, regenerate or download it. On resume, loadData reads the record from
 * Room by the id argument, looks up the latest mind-map entry and hands its resolved url to a
 * preview page. Any failure along that path switches the screen to the empty state. Generation
 * needs network and a synced record: it posts a request, polls the task, stores the returned url
 * and then reloads. mindUrl is the shared state that drives hasData, the reload on resume and the
 * download.
 */
package com.jalvetec.transear.fragment.mind

import android.os.Bundle
import android.webkit.JavascriptInterface
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.IconTipDialog
import com.jalvetec.iot.base.ext.FILE_SAVE_DOWNLOAD_PATH
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.base.ext.saveToDownload
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.network.NetWorkUtil
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.api.bean.CreateMindRequest
import com.jalvetec.transear.api.bean.ModeParams
import com.jalvetec.transear.api.bean.RecordRawItem
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgRecordMindBinding
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.BaseSyncRecord
import com.jalvetec.transear.dialog.BottomOperatorDialog
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.manger.CreativeContentManager
import com.jalvetec.transear.utils.ExceptionUtils
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.transear.worker.SyncTranslateWorker
import com.jalvetec.xlog.JalvetecLogger
import com.jalvetec.xlog.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordMindFragment : BaseTranslateFragment<FmgRecordMindBinding>() {
    /**
     * Null when newInstance got a null id; loadData then falls into the empty state and
     * beforeGenerate returns false.
     */
    private val localRecordId by lazy { arguments?.getString(ARG_ID) }
    /**
     * Falls back to a fixed default when no title was passed; download uses it as the saved file
     * name.
     */
    private val title by lazy { arguments?.getString(ARG_TITLE)?: "YiNote AI Mind"  }
    private val manger by lazy { CreativeContentManager(requireContext()) }
    /**
     * Built once on first use; every request carries the auth and common-parameter interceptors.
     */
    private val api: TranslateAPI by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()){ builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }.create(TranslateAPI::class.java)
    }

    /**
     * Preview page that receives the mind map file url as its data query parameter.
     */
    private val PREVIEW_URL = "https://cdn2.preview-host.example/app/static/mind/xmind.html"
    /**
     * Set by loadData once an entry is found; a later load that fails before that step leaves the
     * previous value in place.
     */
    private var mindUrl : String? = null
    private var recordBean : BaseSyncRecord? = null

    override fun init(savedInstanceState: Bundle?) {
        setWindowInspect(layout.root)

        // Stays visible until the page script calls JsInterface.onDataLoaded.
        layout.clLoading.isVisible = true
        layout.tvBottom.setOnClickListener {
            // ivNoData is visible only after showNoData, so the button's action follows the
            // outcome of the last loadData.
            if (layout.ivNoData.isVisible){ //没有数据
                startGenerate()
            }else{
                showRegenerateTip()
            }
        }

        val time = System.currentTimeMillis()
        // The page script reaches JsInterface under the name "app".
        layout.webview.initWebView(JsInterface(),"app")
        layout.webview.setUserAgent("YiNote v${AppUtils.appVersionName}")
        JalvetecLogger.d("初始化WebView耗时 ${System.currentTimeMillis() - time}")
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while no url is known, so coming back after a successful load does not
        // reload the page.
        if (mindUrl.isNullOrBlank()) loadData()
    }

    override fun hasData(): Boolean {
        return !mindUrl.isNullOrBlank()
    }

    private fun loadData(){
        lifecycleScope.launch {
            // Missing id, record or mind-map entry all throw here and end in showNoData; on
            // success the block yields the preview url.
            runCatching {
                val id = localRecordId?: throw  NoSuchElementException("id no found")
                recordBean = getSyncBean(id) ?: throw  NoSuchElementException("record no found")
                // Mind maps are stored under the local record id, as the pull stores and the record list deletes them.
                val entity = manger.getLatest(recordBean!!.id, CreativeType.MIND_MAP)
                entity?: throw IllegalStateException("No data")
                // A missing "url" property becomes an empty string, which still passes through
                // realUrl.
                val url = entity.data.get("url")?.asString ?: ""
                mindUrl = url.realUrl(InnAIOConfig.getResourceUrl())
                "$PREVIEW_URL?data=$mindUrl"
            }.onFailure {
                it.printStackTrace()
                showNoData()
            }.onSuccess { showMind(it) }
        }
    }

    private fun showNoData(){
        layout.ivProgress.isVisible = false
        layout.ivNoData.isVisible = true
        layout.tvBottom.text = getString(R.string.mind_ai_generate)
        // Tells the host through the base-class callback that there is nothing to show.
        onDataLoad?.invoke(false)
    }

    private fun showMind(url : String){
        layout.tvBottom.text = getString(R.string.mind_re_generate)
        layout.ivNoData.isVisible = false
        // Progress stays on while the page loads the map.
        layout.ivProgress.isVisible = true
        println("开始预览XMIND $url")
        layout.webview.loadWebUrl(url)
        onDataLoad?.invoke(true)
    }

    override val mode: FunctionMode
        get() = arguments?.getSerializable(ARG_MODE) as FunctionMode

    override fun showDownload() {
        super.showDownload()

        BottomOperatorDialog().apply {
            // Offers a single entry, which saves the mind map file.
            menuItems = mutableListOf(BottomOperatorDialog.Companion.MenuItem(this@RecordMindFragment.getString(R.string.down_opt_xmind)) {
                download()
            })
            show(this@RecordMindFragment.childFragmentManager, "menu")
        }
    }

    private fun download(){
        lifecycleScope.launch {
            showLoading()
            // blockingGet waits for the save on the IO thread, so hideLoading runs only after
            // success or failure has been reported.
            withContext(Dispatchers.IO){
                runCatching {
                    // Without a loaded url, the failure branch shows the export error message.
                    val url = mindUrl?: throw IllegalArgumentException("url illegal")
                    saveToDownload(requireActivity(),url, title).blockingGet()
                }.onSuccess {
                    toastS(getString(com.jalvetec.iot.base.R.string.common_save_success, FILE_SAVE_DOWNLOAD_PATH))
                }.onFailure {
                    val msg = ExceptionUtils.getExportExceptionMessage(it)
                    toastS(msg)
                }
            }
            hideLoading()
        }
    }

    /**
     * Meeting records come from the meeting DAO; every other mode reads translation history.
     */
    private suspend fun getSyncBean(id: String?) : BaseSyncRecord? {
        return when(mode){
            FunctionMode.MEETING_RECORD -> {
                RoomDB.get(requireContext()).meetingRecordDao().getRecordById(id)
            }
            else -> {
                RoomDB.get(requireContext()).translateHistoryDao().getRecordById(id)
            }
        }
    }

    /**
     * Returns true only when the network is usable and the record already has a cloud id; every
     * other path returns false.
     */
    private suspend  fun beforeGenerate() : Boolean{
        if (!NetWorkUtil.isUsable(requireContext())) {
            toastS(R.string.common_net_error)
            return false
        }
        val record = getSyncBean(localRecordId)
        // A missing record returns false without a message.
        record?: return false
        val cloudId = record.cloudId
        if (!cloudId.isNullOrBlank()){
            //已经同步
            return true
        }else{
            // isSyncing stops a second sync from being queued while one is running; the user
            // retries after the sync finishes.
            if (!record.isSyncing){
                when(mode){
                    FunctionMode.MEETING_RECORD -> SyncMeetingWorker.enqueue(requireContext(), record.id)
                    else -> SyncTranslateWorker.enqueue(requireContext(), record.id)
                }
            }
            toastS(R.string.mind_wait_sync)
        }
        return false
    }

    private fun startGenerate(){
        lifecycleScope.launch{
            // Nothing is shown when beforeGenerate declines, apart from its own toasts.
            if (!beforeGenerate()) return@launch
            showLoading(msg = getString(R.string.mind_ai_generateing))
            // Keeps the loading text on screen for one second before the request starts.
            delay(1000)
            runCatching {
                doGenerate()
            }.onFailure {
                // The message is the thrown text from doGenerate, e.g. the server's failedReason
                // or response.message; null falls back to the generic failure text.
                showMindGenerateFailed(it.localizedMessage)
            }.onSuccess {
                showMindGenerateSuccess()
            }
            hideLoading()
        }

    }

    /**
     * Builds language parameters from the record content, creates a mind-map task with the
     * record's cloud id, then polls until a url arrives.
     */
    private suspend fun doGenerate(){
        val pair = createRawList()
        val record = pair.first
        val rawList = pair.second
        val modeParams: ModeParams?
        when(mode){
            FunctionMode.MEETING_RECORD -> {
                val meetEntity = RoomDB.get(requireContext()).meetingRecordDao().getRecordById(localRecordId)
                // Only speaker items count, and mapNotNull also drops items whose source language
                // is null.
                val excludeNullTarget =  rawList.asSequence().mapNotNull { if (it is RecordRawItem.SpeakerMode) it.sourceLang else null }
                // Most frequent source language wins, e.g. en, zh, en counts en=2 and zh=1, giving
                // en; ties go to the one seen first; no items give null.
                val sourceLang = excludeNullTarget.groupingBy { it }.eachCount().maxByOrNull{ it.value }?.key
                // A language stored on the meeting overrides the counted one.
                val language = meetEntity?.data?.language ?: sourceLang
                JalvetecLogger.d("会议记录思维导图语言 $language -- ${meetEntity?.data?.language}")
                // Meetings send the same language as both source and target.
                modeParams = ModeParams(language , language)
            }else ->{
                // Takes the first item whose source and target are both non-blank, e.g. (""→en),
                // (zh→en) gives ModeParams(zh, en); no such item leaves modeParams null.
                modeParams = rawList.asSequence().mapNotNull { if (it is RecordRawItem.TranslateMode) it else null }
                    .map { it.sourceLang.takeUnless { lang -> lang.isBlank() } to it.targetLang.takeUnless { lang -> lang.isBlank() } }
                    .filter { it.first != null && it.second != null }
                    .map { it.first!! to it.second!! }
                    .distinct()
                    .take(1)
                    .toList()
                    .firstOrNull()?.let { ModeParams(it.first, it.second) }
            }
        }

        // A null record (an unsupported mode or a deleted record) fails here, before any request
        // is sent.
        record?: throw IllegalArgumentException("invalidate params")
        val cloudId = record.cloudId?: throw IllegalArgumentException("invalidate id params")
        val request = CreateMindRequest(mode = "common", modeParams = modeParams, recordUid = cloudId, title = record.title, app = API_APP_NAME)

        val response = api.recordToMindCommon(request)
        val data = response.data
        // A task is polled only when the response succeeded and carries a non-blank taskId;
        // otherwise the server message is thrown.
        if (response.isSuccess && data !=null && data.taskId.isNotBlank()){
            val times = 10
            val params = mapOf("taskId" to data.taskId)
            // Polls at most 10 times with a 5 s pause, so roughly 50 s in total; if no url and no
            // "failed" state arrives by then, the generation is reported as failed.
            for (i in 0 until times){
                val mindProgress = api.recordToMindProgress(params).data
                if (!mindProgress?.url.isNullOrBlank()){
                    // Stored under the local record id, where loadData looks it up.
                    insertDB(record.id, mindProgress?.url!!)
                    return
                }else if (mindProgress?.state == "failed"){
                    throw IllegalStateException(mindProgress?.failedReason?:"")
                }else if (mindProgress?.state == "active"){
                    // An "active" state only logs; any other state without a url also just waits
                    // for the next round.
                    LogUtils.i("思维导图,正在生成 $i")
                }
                delay(5000)
            }
            throw IllegalStateException(getString(R.string.mind_ai_generate_failed))
        }else{
            throw IllegalArgumentException(response.message)
        }
    }

    /**
     * Returns the record together with its content as request items; modes other than meeting and
     * the three translate modes get a null record and an empty list.
     */
    private suspend fun createRawList() : Pair<BaseSyncRecord?, ArrayList<RecordRawItem>>{
        val rawList = arrayListOf<RecordRawItem>()
        when(mode){
            FunctionMode.MEETING_RECORD -> {
                val record = RoomDB.get(requireContext()).meetingRecordDao().getRecordById(localRecordId)
                if (record != null){
                    record.data.content.forEach {
                        // Missing speaker remark or id becomes "Unknown".
                        rawList.add(RecordRawItem.SpeakerMode(it.speakerRemark?:"Unknown", it.speakerId?:"Unknown", it.content, it.contentBcp))
                    }
                }
                return record to rawList
            }
            FunctionMode.TRANSLATE_VIDEO,
            FunctionMode.TRANSLATE_TOUCH,
            FunctionMode.TRANSLATE_SPEAKER -> {
                val record = RoomDB.get(requireContext()).translateHistoryDao().getRecordById(localRecordId)
                if (record != null){
                    record.data.content.forEach {
                        // A missing target becomes an empty string, which the language pairing in
                        // doGenerate then skips.
                        rawList.add(RecordRawItem.TranslateMode(it.source, it.target?:"", it.sourceBcp, it.targetBcp))
                    }
                }
                return record to rawList
            }
            else -> return null to rawList
        }
    }

    private suspend fun insertDB(dataId : String, url: String){
        // Saves a JSON object whose "url" key is the one loadData reads back.
        CreativeContentManager(requireContext()).generate(dataId, CreativeType.MIND_MAP){
            JsonObject().apply {
                addProperty("url", url)
            }
        }
    }

    private fun showMindGenerateSuccess(){
        lifecycleScope.launch {
            val dialog = IconTipDialog()
            dialog.resId = com.jalvetec.iot.base.R.drawable.ic_success
            dialog.message = getString(R.string.mind_ai_generate_success)
            dialog.show(childFragmentManager, "icon")
            delay(2000)
            dialog.dismissAllowingStateLoss()
            // Reloads after the dialog closes so the new map replaces the old one.
            loadData()
        }
    }

    private fun showMindGenerateFailed(msg : String?){
        lifecycleScope.launch {
            val dialog = IconTipDialog()
            dialog.resId = com.jalvetec.iot.base.R.drawable.ic_failed
            dialog.message = msg?: getString(R.string.mind_ai_generate_failed)
            dialog.show(childFragmentManager, "icon")
            // Keeps the failure dialog up for six seconds so the server reason can be read.
            delay(6000)
            dialog.dismissAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        layout.webview.onDestroy()
    }

    private fun showRegenerateTip(){
        CenterTipFragment().apply {
            title = this@RecordMindFragment.getString(R.string.common_tip)
            content = this@RecordMindFragment.getString(R.string.mind_re_generate_desc)
            btnText = this@RecordMindFragment.getString(com.jalvetec.iot.base.R.string.common_confirm)
            btnCancelText = this@RecordMindFragment.getString(com.jalvetec.iot.base.R.string.common_cancel)
            btnTextColor = "#FA1E22"
            // Generation runs only after the user confirms, since it replaces the current map.
            clickConfirm = {
                startGenerate()
            }
            show(this@RecordMindFragment.childFragmentManager, "regenerate")
        }
    }

    /**
     * Called from page script on a WebView thread, so UI work is moved to the main thread.
     */
    inner class JsInterface {
        @JavascriptInterface
        fun onDataLoaded() {
            lifecycleScope.launch (Dispatchers.Main){
                // Waits half a second after the page reports loaded before removing the loading
                // overlay.
                delay(500)
                layout.clLoading.isVisible = false
            }
        }
    }

    companion object {
        private const val ARG_ID = "arg_id"
        private const val ARG_MODE = "arg_mode"
        private const val ARG_TITLE = "arg_title"

        /**
         * Null arguments are stored as is; a null id or mode leads to the empty state and to no
         * generation.
         */
        fun newInstance(id: String?, title : String?, mode : FunctionMode?) = RecordMindFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putString(ARG_TITLE, title)
                putSerializable(ARG_MODE, mode)
            }
        }
    }
}
