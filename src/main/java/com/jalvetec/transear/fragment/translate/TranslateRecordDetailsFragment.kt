/*
 * Shows one saved translation record as a list of source and target text pairs, lets the user play
 * text-to-speech for a row, and exports the record as a text file. newInstance stores the record
 * id and mode in the arguments. init attaches the adapter, then launches refreshData, which loads
 * the record through manger and either fills the adapter or shows the no-data view. Each TTSResult
 * event updates isPlaying on the matching row and redraws only that row. downText reads the record
 * that refreshData loaded into the same manger instance.
 */
package com.jalvetec.transear.fragment.translate

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.ext.FILE_SAVE_DOWNLOAD_PATH
import com.jalvetec.iot.base.ext.saveStringToDownload
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgTranslateRecordDetailsBinding
import com.jalvetec.transear.databinding.ItemTranslateRecordDetailsLayoutBinding
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.dialog.BottomOperatorDialog
import com.jalvetec.transear.event.TTSResult
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.utils.ExceptionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.setLayerColorFilter
import com.jalvetec.iot.base.R as BaseR

class TranslateRecordDetailsFragment : BaseTranslateFragment<FmgTranslateRecordDetailsBinding>() {

    /**
     * The data counts only once refreshData has passed a non-empty list to setData.
     */
    override fun hasData(): Boolean {
        return mAdapter.originData.isNotEmpty()
    }

    override fun showDownload() {
        super.showDownload()

        // The menu has a single entry, which starts the text export.
        BottomOperatorDialog()
            .apply {
                menuItems = arrayListOf(
                    BottomOperatorDialog.Companion.MenuItem(
                        this@TranslateRecordDetailsFragment.getString(R.string.down_opt_txt),
                        onClick = {
                            downText()
                        }
                    )
                )
            }
            .show(childFragmentManager, "menu")
    }

    private fun downText() {
        // The loading dialog is shown on the main thread and the save runs on IO. hideLoading runs
        // after withContext returns, whether the save succeeded or failed, because runCatching
        // catches every error.
        lifecycleScope.launch {
            showLoading(msg = getString(BaseR.string.common_downloading))
            withContext(Dispatchers.IO) {
                delay(1000)
                runCatching {
                    // With no record loaded, the title falls back to "Unnamed", but the missing
                    // content throws, so the user gets the export error toast.
                    val title = manger.getOrNull()?.title ?: "Unnamed"
                    val content =
                        manger.getOrNull()?.data?.toTxtString() ?: throw IllegalArgumentException("illegal content")
                    // blockingGet waits for the save on the IO thread, so any error from it is
                    // thrown into runCatching.
                    saveStringToDownload(requireActivity(), content, title).blockingGet()
                }.onSuccess {
                    toastS(getString(BaseR.string.common_save_success, FILE_SAVE_DOWNLOAD_PATH))
                }.onFailure {
                    it.printStackTrace()

                    toastS(ExceptionUtils.getExportExceptionMessage(it))
                }
            }
            hideLoading()
        }
    }

    private val mAdapter by lazy { getAdapter() }

    /**
     * This is null when the arguments or the key are missing, and refreshData then ends in the
     * no-data view.
     */
    private val translateId : String? by lazy { arguments?.getString(ARG_ID) }

    /**
     * The getter reads the arguments on each access and needs a non-null FunctionMode, because the
     * cast is to a non-nullable type.
     */
    override val mode: FunctionMode
        get() = arguments?.getSerializable(ARG_MODE) as FunctionMode

    /**
     * The manager is built on first use from mode.businessName, so the mode argument must already
     * be set by then.
     */
    private val manger by lazy {
        TranslateRecordManager(requireContext(),mode.businessName)
    }

    private val layoutManager by lazy {
        LinearLayoutManager(requireActivity(),RecyclerView.VERTICAL,false)
    }

    override fun init(savedInstanceState: Bundle?) {
        initRecyclerView()
        lifecycleScope.launch { refreshData() }
    }

    /**
     * A null id, a missing record or empty content each throws inside runCatching, so all three
     * end in the no-data view. On success, it is the content list.
     */
    suspend fun refreshData() {
        runCatching {
            // The no-data view is hidden first, so a later call does not leave it showing over the
            // spinner.
            layout.clNoData.visibility = View.GONE
            layout.pgLoading.visibility = View.VISIBLE

            manger.load(translateId ?: throw IllegalArgumentException("null id"), false)

            (manger.getOrNull()
                ?: throw IllegalArgumentException("not found record")
                    ).data.content.apply {
                if (isEmpty()) throw RuntimeException("empty data")
            }
        }.onFailure {
            it.printStackTrace()

            layout.pgLoading.visibility = View.GONE
            layout.clNoData.visibility = View.VISIBLE
        }.onSuccess {
            layout.pgLoading.visibility = View.GONE
            // The content is copied into a new ArrayList, and the whole list is redrawn because
            // every row is replaced.
            mAdapter.setData(ArrayList(it))
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun initRecyclerView() {
        layout.rvResult.layoutManager = layoutManager
        layout.rvResult.adapter = mAdapter
    }

    private fun getAdapter() = AcrobatBindAdapter<TranslationItem> {
        val dsl = AcrobatBindDSL<TranslationItem, ItemTranslateRecordDetailsLayoutBinding>()
        // The item is tagged on both views so that the click listeners, set once per view holder,
        // act on the item currently bound to a recycled view.
        dsl.showItem { item, position, binding ->
            binding.ffIcons.tag = item
            binding.tvTarget.tag = item
            binding.tvSource.text = item.source
            binding.tvTarget.text = item.target
            binding.ffIcons.visibility = if (item.hasTranslate()) View.VISIBLE else View.GONE
            // A playing row gets green text and a running animation. Any other row is reset to
            // progress 0 and grey, so a recycled view does not keep the previous row's look.
            if (item.isPlaying) {
                binding.tvTarget.setTextColor(Color.parseColor("#0DA87F"))
                binding.ivPlay.playAnimation()
                binding.ivPlay.setLayerColorFilter(Color.parseColor("#0DA87F"))
            } else {
                binding.tvTarget.setTextColor(Color.parseColor("#333333"))
                binding.ivPlay.cancelAnimation()
                binding.ivPlay.progress = 0f
                binding.ivPlay.setLayerColorFilter(Color.parseColor("#333333"))
            }
        }
        dsl.onViewCreate { parent, binding, holder ->
            binding.tvTarget.setOnClickListener {
                // A tap on either the target text or the icon plays TTS for the bound item.
                playTTS(it.tag as TranslationItem,true)
            }
            binding.ffIcons.setOnClickListener {
                playTTS(it.tag as TranslationItem,true)
            }
        }
        // Only one item type is registered, so every row uses this binding.
        items.add(dsl.build().apply {
            bindingClass = ItemTranslateRecordDetailsLayoutBinding::class.java
        })
    }

    override fun handleEvent(event: ServiceEvent) {
        super.handleEvent(event)
        when (event) {
            is TTSResult -> onTTS(event)
        }
    }

    private fun onTTS(event: TTSResult) {
        val list = mAdapter.originData
        // The first item whose id matches is updated. If no item matches, nothing changes.
        list.firstOrNull { it.id == event.id }?.apply {
            isPlaying = event.isPlaying
            val index = list.indexOf(this)
            mAdapter.notifyItemChanged(index)
        }
    }

    companion object {
        private const val ARG_ID = "arg_id"
        private const val ARG_MODE = "arg_mode"
        /**
         * Both parameters accept null, but a null mode breaks the mode getter and a null id sends
         * refreshData to the no-data view.
         */
        fun newInstance(id: String?, mode: FunctionMode?) = TranslateRecordDetailsFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_ID, id)
                putSerializable(ARG_MODE, mode)
            }
        }
    }
}
