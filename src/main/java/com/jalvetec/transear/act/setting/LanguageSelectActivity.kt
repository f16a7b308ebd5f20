/*
 * Shows a searchable, grouped list of languages fetched from the server, lets the user pick one,
 * optionally download an offline translation model for it, and returns the pick to the calling
 * screen. onCreate wires the listeners and the RecyclerView, then refreshData runs initData in a
 * coroutine, which fetches the list, keeps the full copy for searching, builds the grouped rows
 * and restores the preselected language from the intent. Row binding reads selectLanguage and
 * offlineModel on every bind, so each change to them is followed by notifyDataSetChanged.
 * Confirming saves the code to a recent-languages list in SPUtils and sends it back with
 * setResult.
 */
package com.jalvetec.transear.act.setting

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.getResString
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.databinding.ActivityLngSelectBinding
import com.jalvetec.transear.databinding.LayoutLanguageLabelBinding
import com.jalvetec.transear.databinding.LayoutLanguageSelectBinding
import com.jalvetec.transear.translate.TranslateFactory
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.launch

class LanguageSelectActivity: BaseActivity<ActivityLngSelectBinding>() {

    /**
     * A missing extra falls back to the string resource, but a blank value passed by the caller
     * hides the tip panel in initData.
     */
    private val instructionsTitle: String by lazy {
        intent.getStringExtra("instructionsTitle") ?: getString(R.string.language_select_tip)
    }

    private val instructionsDescribe: String by lazy {
        intent.getStringExtra("instructionsDescribe") ?: getString(R.string.language_select_boots_description)
    }

    /**
     * Controls whether rows show the offline-model controls; a missing extra or one of another
     * type falls back to LANGUAGE_AND_MODEL.
     */
    private val selectModel by lazy {
        (intent.getSerializableExtra("select_type") as? LANGUAGE_SELECT_MODEL) ?: LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL
    }
    private val mAdapter by lazy { getAdapter() }
    /**
     * The current pick: it starts from the "language" extra, is highlighted in the list, changes
     * on row tap and is returned on confirm.
     */
    private var selectLanguage: Language? = null
    /**
     * Taken from the "otherLng" extra and used only by confirmSelect to reject picking the same
     * language twice.
     */
    private var otherLanguage: Language? = null
    /**
     * iso6391 codes of models already downloaded; replaced as a whole by refreshDownloadModel and
     * read by each row bind.
     */
    private var offlineModel:ArrayList<String> = ArrayList()
    /**
     * The unfiltered server list; every search filters from this, not from the adapter's current
     * rows, so deleting text restores hidden languages.
     */
    private var allLanguages: List<Language> = emptyList()
    /**
     * The adapter is attached before refreshData fills it, and tapping the no-data view runs the
     * fetch again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.ivBack.setOnClickListener {
            finish()
        }
        layout.ivConfirm.setOnClickListener {
            confirmSelect()
        }
        layout.clNoData.setOnClickListener {
            refreshData()
        }

        setupSearchEditText()

        initRecyclerView()
        refreshData()
    }

    private fun setupSearchEditText() {
        layout.edSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            // Each edit re-filters the full list; a null Editable becomes an empty query, which
            // shows everything again.
            override fun afterTextChanged(s: Editable?) {
                val searchText = s?.toString() ?: ""
                filterAndUpdateList(searchText)
            }
        })
    }

    private fun refreshData() {
        // The loading dialog wraps initData on lifecycleScope, so the work is cancelled if the
        // activity is destroyed.
        lifecycleScope.launch {
            showLoading(false, getResString(R.string.common_loading))
            initData()
            hideLoading()
        }
    }

    private suspend fun initData() {
        // A new Retrofit client with the auth and common-parameter interceptors is built on every
        // refresh.
        val translateClient = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor())
        }.create(TranslateAPI::class.java)
        // Any failure of the request becomes null, which turns into an empty list below and shows
        // the tap-to-retry view.
        val baseResp = kotlin.runCatching { translateClient.getLanguageList() }.getOrNull()

        val languages = baseResp?.data?.getIntersectionLanguage() ?: ArrayList()
        JalvetecLogger.d("语言个数 ${languages.size}")

        allLanguages = languages

        var sortedLanguages = getSortedAndGroupedLanguages(languages)

        mAdapter.setData(sortedLanguages)

        layout.clNoData.visibility = if (sortedLanguages.isNotEmpty()) View.GONE else View.VISIBLE
        // The preselection is read after setData; the notifyDataSetChanged at the end of
        // refreshDownloadModel rebinds rows with this highlight.
        selectLanguage = intent.getParcelableExtra<Parcelable>("language") as? Language
        otherLanguage = intent.getParcelableExtra<Parcelable>("otherLng") as? Language

        refreshDownloadModel()

        // Finds the last row whose code matches; row 0 is always a section label when the list is
        // non-empty, so a result of 0 means no match and no scroll.
        var findIndex = 0
        mAdapter.data.forEachIndexed { index, wrapper ->
            if(wrapper.language.iso6391 == selectLanguage?.iso6391) {
                findIndex = index
            }
        }
        if(findIndex > 0) {
            // Posting defers the scroll to the next frame, after the new rows are laid out.
            layout.rvLanguage.postOnAnimation {
                layout.rvLanguage.smoothScrollToPosition(findIndex)
            }
        }

        layout.clTip.visibility = if (instructionsTitle.isBlank() || instructionsDescribe.isBlank()) View.GONE else View.VISIBLE
        layout.tvLanguageSelectInstructions.text = instructionsTitle
        layout.tvLanguageSelectDescribe.text = instructionsDescribe
    }

    private fun filterAndUpdateList(searchText: String) {
        val filteredLanguages = if (searchText.isBlank()) {
            allLanguages
        } else {
            filterLanguages(allLanguages, searchText)
        }

        // The empty-state view appears only for a non-blank query with no matches; the adapter
        // keeps its old rows while hidden.
        if(searchText.isNotBlank() && filteredLanguages.isEmpty()) {
            layout.rvLanguage.visibility = View.GONE
            layout.llEmptyState.visibility = View.VISIBLE
        } else {
            layout.rvLanguage.visibility = View.VISIBLE
            layout.llEmptyState.visibility = View.GONE

            val sortedAndGroupedLanguages = getSortedAndGroupedLanguages(filteredLanguages)

            mAdapter.setData(sortedAndGroupedLanguages)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun filterLanguages(languages: List<Language>, searchText: String): List<Language> {
        val normalizedQuery = normalizeText(searchText)

        return languages.filter { language ->
            isLanguageMatch(language, normalizedQuery)
        }
    }

    /**
     * Example: "Chinese (Simplified)" becomes "chinese(simplified)" after lowercasing and removing
     * whitespace, then "chinesesimplified". Only ASCII letters, digits, CJK ideographs and hyphens
     * survive, so accented letters are dropped. A query that normalizes to empty, such as "!!", is
     * contained in every field and matches every language.
     */
    private fun normalizeText(text: String): String {
        val normalized = text.lowercase()
        val removeWhitespaces = normalized.replace("\\s+".toRegex(), "")
        return removeWhitespaces.replace("[^a-zA-Z0-9\\u4e00-\\u9fff-]".toRegex(), "")
    }

    /**
     * Both sides pass through normalizeText, so matching is a substring test that ignores case,
     * spaces and punctuation across the four fields.
     */
    private fun isLanguageMatch(language: Language, normalizedQuery: String): Boolean {
        val fieldsToSearch = listOf(
            language.languageName,
            language.nativeName,
            language.iso6391,
            language.languageOrder
        )

        return fieldsToSearch.any { field ->
            normalizeText(field).contains(normalizedQuery)
        }
    }

    /**
     * Reloads the downloaded codes from TranslateFactory and rebinds every row so the download
     * icon, spinner and downloaded label update.
     */
    private suspend fun refreshDownloadModel() {
        //查询本地缓存的语言文件
        offlineModel = TranslateFactory.refreshDownloadedModels().toCollection(ArrayList())
        offlineModel.forEach {
            println("当前已缓存的语言 $it")
        }
        mAdapter.notifyDataSetChanged()
    }


    private fun initRecyclerView() {
        layout.rvLanguage.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        layout.rvLanguage.adapter = mAdapter
    }

    private fun getAdapter(): AcrobatBindAdapter<ItemWrapper> {
        // Two row types, chosen per item by isMeetData: rows with a non-null label use the label
        // layout, all others the language layout.
        return AcrobatBindAdapter<ItemWrapper> {
            addItemLabel()
            addItem()
        }
    }

    private fun AcrobatBindAdapter<ItemWrapper>.addItemLabel() = AcrobatBindDSL<ItemWrapper, LayoutLanguageLabelBinding>().apply {
        isMeetData { data, pos -> data.label != null }
        showItem { data, _, vb ->
            vb.tvLabel.text = data.label
        }
    }.let { items.add(it.build().also { it.bindingClass = LayoutLanguageLabelBinding::class.java }) }

    private fun AcrobatBindAdapter<ItemWrapper>.addItem() = AcrobatBindDSL<ItemWrapper, LayoutLanguageSelectBinding>().apply {
        isMeetData { data, pos -> data.label == null }
        showItem { data, _, vb ->
            vb.root.tag = data.language
            val isSupportLanguage: Boolean = TranslateFactory.isSupportLanguage(data.language)
            // The offline section appears only in LANGUAGE_AND_MODEL mode and for languages
            // TranslateFactory supports; the download icon shows only when the model is neither
            // downloaded nor downloading.
            vb.clOfflineModel.visibility = if(selectModel == LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL && isSupportLanguage) View.VISIBLE else View.GONE
            val hasOfflineModel =  offlineModel.contains(data.language.iso6391)
            vb.tvOfflineDownload.visibility = if(hasOfflineModel) View.VISIBLE else View.GONE
            vb.ivDownload.visibility = if(hasOfflineModel || TranslateFactory.isModelDownloading(data.language)) View.GONE else View.VISIBLE
            vb.pgLoading.visibility = if(TranslateFactory.isModelDownloading(data.language)) View.VISIBLE else View.GONE
            vb.tvLanguageName.text = data.language.languageName
            vb.tvLanguageNameLocal.text = data.language.nativeName
            // Selection is compared by iso6391 code, so the highlight survives list rebuilds that
            // create new wrapper objects.
            if(data.language.iso6391 == selectLanguage?.iso6391) {
                vb.tvLanguageName.setTextColor(Color.parseColor("#1E90FA"))
                vb.tvLanguageNameLocal.setTextColor(Color.parseColor("#1E90FA"))
            } else {
                vb.tvLanguageName.setTextColor(Color.parseColor("#333333"))
                vb.tvLanguageNameLocal.setTextColor(Color.parseColor("#999999"))
            }
            // isFirst and isLast pick rounded corners so a section looks like one card: a lone row
            // is fully rounded, first row top, last row bottom, middle rows square, and the
            // divider is hidden under the last row.
            vb.viewLine.visibility = if(data.isLast) View.GONE else View.VISIBLE
            when {
                data.isFirst && data.isLast -> {
                    vb.root.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_12dp_white)
                }
                data.isFirst -> {
                    vb.root.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_12dp_top_white)
                }
                data.isLast -> {
                    vb.root.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_12dp_bottom_white)
                }
                else -> {
                    vb.root.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_0dp_white)
                }
            }
        }
        // Tapping a row only changes the highlight; the choice is returned only through the
        // confirm button. A tap on the model area starts a download only when none exists or is
        // running.
        onViewCreate { p, vb, holder ->
            vb.root.setOnClickListener {
                val item = vb.root.tag as Language
                useLanguage(item)
            }
            vb.clOfflineModel.setOnClickListener {
                val item = vb.root.tag as Language
                val hasOfflineModel =  offlineModel.contains(item.iso6391)
                val isDownloading = TranslateFactory.isModelDownloading(item)
                if(!hasOfflineModel && !isDownloading) {
                    downloadModel(item)
                }
            }
        }
    }.let { setLoadMoreItem ->
        val build = setLoadMoreItem.build()
        build.bindingClass = LayoutLanguageSelectBinding::class.java
        items.add(build)
    }

    /**
     * Suspends until startDownloadModel returns, then reloads the downloaded list so the row
     * leaves its downloading state.
     */
    private fun downloadModel(lng: Language) {
        lifecycleScope.launch {
            mAdapter.notifyDataSetChanged()
            TranslateFactory.startDownloadModel(lng)
            refreshDownloadModel()
        }
    }

    private fun useLanguage(lng: Language) {
        selectLanguage = lng
        mAdapter.notifyDataSetChanged()
    }

    /**
     * When the pick equals the other language, a toast shows and the screen closes without
     * setResult, so the caller gets RESULT_CANCELED. If neither language is set, both codes are
     * null and the same branch runs.
     */
    private fun confirmSelect() {
        val selectId = selectLanguage?.iso6391
        if(selectId == otherLanguage?.iso6391) {
            toastS(getString(R.string.language_select_can_not_be_consistent))
            finish()
            return
        }
        val intent = Intent()
        intent.putExtra("language", selectLanguage)
        // Records the pick as most recent before returning it.
        putFrequencyLanguage(selectLanguage?.iso6391)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Codes are kept as one comma-separated string; a missing, blank or all-empty value falls back
     * to zh and en, and at most the first five are used.
     */
    private fun getFrequencyLanguage(): List<String> {
        val frequencyLanguageStr = SPUtils.getString("user_frequent_language", "")
        if(frequencyLanguageStr.isBlank()) {
            return listOf("zh", "en")
        }
        val list = frequencyLanguageStr.split(",").map { it.trim() }.filter { it.isNotEmpty() }
        if(list.isEmpty()) {
            return listOf("zh", "en")
        }
        return list.take(5)
    }

    /**
     * Moves the code to the front without duplicates and keeps five. Example: stored "zh,en,ja"
     * with "en" becomes "en,zh,ja".
     */
    private fun putFrequencyLanguage(iso6391: String?) {
        if(iso6391 == null) return
        val list = getFrequencyLanguage().toMutableList()
        list.remove(iso6391)
        list.add(0, iso6391)
        while (list.size > 5){
            list.removeLast()
        }
        val frequencyLanguageStr = list.joinToString(",")
        SPUtils.putString("user_frequent_language" ,frequencyLanguageStr)
    }

    /**
     * Builds the adapter rows: a frequent section first, then the rest grouped by the uppercased
     * first character of languageOrder. Example: others ordered "arabic", "armenian", "bengali"
     * give rows label A, arabic (first), armenian (last), label B, bengali (first and last).
     */
    private fun getSortedAndGroupedLanguages(languages: List<Language>): ArrayList<ItemWrapper> {
        val res = ArrayList<ItemWrapper>()
        val sortedLanguages = languages.sortedBy { it.languageOrder }

        val frequencyLanguageIds = getFrequencyLanguage()
        val frequentLanguages = sortedLanguages.filter { frequencyLanguageIds.contains(it.iso6391) }
        // Orders frequent languages by recency rather than languageOrder; stored codes missing
        // from the server list simply drop out.
        val sortedFrequentLanguages = frequentLanguages.sortedBy { frequencyLanguageIds.indexOf(it.iso6391) }

        if (sortedFrequentLanguages.isNotEmpty()) {
            // Header rows carry a placeholder Language and are flagged first only so the wrapper
            // is complete; the label binder reads just the label.
            res.add(ItemWrapper(getString(R.string.language_select_frequent_lng), Language("","","","","",""), true, false))
            sortedFrequentLanguages.forEachIndexed { index, language ->
                val isFirst = index == 0
                val isLast = index == sortedFrequentLanguages.lastIndex
                res.add(ItemWrapper(null, language, isFirst, isLast))
            }
        }

        // Frequent languages are excluded here so each language appears in only one section.
        val otherLanguages: List<Language> = sortedLanguages.filter { !frequencyLanguageIds.contains(it.iso6391) }

        var lastLabel: String? = null
        var lastStartIndex = 0

        otherLanguages.forEachIndexed { index, language ->
            val currentLabel = language.languageOrder.substring(0, 1).uppercase()

            if (currentLabel != lastLabel) {
                res.add(ItemWrapper(currentLabel, Language("", "", currentLabel, currentLabel, currentLabel, ""), true, false))
                lastLabel = currentLabel
                lastStartIndex = index
            }

            val isFirstInSection = index == lastStartIndex
            // Looks ahead to the next language; the size check short-circuits first, so the last
            // index never reads past the end.
            val isLastInSection = index == otherLanguages.size - 1 ||
                    (index + 1).let { nextIndex ->
                        otherLanguages[nextIndex].languageOrder.substring(0, 1).uppercase() != currentLabel
                    }

            if (isFirstInSection && isLastInSection) {
                res.add(ItemWrapper(null, language, isFirst = true, isLast = true))
            } else {
                res.add(ItemWrapper(null, language, isFirstInSection, isLastInSection))
            }
        }

        return res
    }

    /**
     * A non-null label marks a section header; isFirst and isLast give the row's position within
     * its section for background and divider choice.
     */
    private data class ItemWrapper(val label: String?, val language: Language, val isFirst: Boolean, val isLast: Boolean)
}
