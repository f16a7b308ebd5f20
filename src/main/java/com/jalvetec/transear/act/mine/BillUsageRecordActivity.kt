/*
 * Shows a paged list of the user's benefit usage records, with an empty-state view when there are
 * none. onCreate sets up the top bar and the list, then hands the list a PageDataAdapter. For each
 * page, the adapter's getData fetches records through BenefitsApi. onBindViewHolder turns each
 * record into a date, a scene label and a usage value. The adapter's emptyData callback calls
 * showEmptyData, which switches between the empty view and the column headers with their white
 * card background.
 */
package com.jalvetec.transear.act.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.view.LoadDataListLayout
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.api.BenefitsApi
import com.jalvetec.transear.api.bean.UseRecordBean
import com.jalvetec.transear.cfg.FunctionSocket
import com.jalvetec.transear.databinding.ActivityUseHistoryBinding
import com.jalvetec.transear.databinding.ItemUseHistoryBinding
import java.text.SimpleDateFormat
import java.util.Date

class BillUsageRecordActivity : BaseActivity<ActivityUseHistoryBinding>() {


    /**
     * One generic holder that just keeps the row's view binding, so bind code reaches views
     * through holder.bind.
     */
    class MHolder<VB : ViewBinding>(val bind: VB) : RecyclerView.ViewHolder(bind.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.text = getString(R.string.bill_use_record_str)
        layout.clTopbar.ivBack.setOnClickListener {
            onBackPressed()
        }
        layout.smartList.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        layout.smartList.setPageDataAdapter(this, getPageDataAdapter())
        /**
         * The screen starts in the empty state; only the adapter's emptyData callback switches it
         * to the list layout.
         */
        showEmptyData(true)

    }

    fun getPageDataAdapter(): LoadDataListLayout.PageDataAdapter<*, *> {
        return object : LoadDataListLayout.PageDataAdapter<UseRecordBean, MHolder<ItemUseHistoryBinding>>() {
            override suspend fun getData(pageIndex: Int): List<UseRecordBean>? {
                // A new Retrofit service is built on every page request, with the auth and
                // common-parameter interceptors added to its client.
                val aio = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { ob, _ ->
                    ob.addInterceptor(AuthInterceptor())
                    ob.addInterceptor(CommonParamsInterceptor())
                }.create(BenefitsApi::class.java)
                // Any exception from the call is swallowed and becomes null, so a failed request
                // returns the same null as a response without data or list.
                val result = kotlin.runCatching {
                    // pageIndex is passed on plus one, so pageIndex 0 requests page 1.
                    aio.getUseHistory(pageIndex + 1)
                }.getOrNull()
                return result?.data?.list
            }

            override fun onBindViewHolder(
                holder: MHolder<ItemUseHistoryBinding>,
                position: Int,
                entity: UseRecordBean
            ) {
                // The first row keeps its divider's space but hides it (INVISIBLE, not GONE), so
                // row heights stay the same.
                holder.bind.useDivider.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                holder.bind.useTime.text = getTime(entity)
                holder.bind.useName.text = getSceneName(entity)
                holder.bind.useDuration.text = getUseValue(entity)
            }

            override fun emptyData(empty: Boolean) {
                showEmptyData(empty)
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MHolder<ItemUseHistoryBinding> {
                // Inflated without a parent, so the row's root layout params are not taken from
                // the RecyclerView.
                val binding = ItemUseHistoryBinding.inflate(layoutInflater)
                return MHolder(binding)
            }
        }
    }

    /**
     * isShow true shows the empty view, hides the three column titles and the divider, and drops
     * the card background. False does the reverse.
     */
    fun showEmptyData(isShow: Boolean) {
        layout.emptyView.root.visibility = if (isShow) View.VISIBLE else View.GONE
        layout.useTitle1.visibility = if (isShow) View.GONE else View.VISIBLE
        layout.useTitle2.visibility = if (isShow) View.GONE else View.VISIBLE
        layout.useTitle3.visibility = if (isShow) View.GONE else View.VISIBLE
        layout.useDivider.visibility = if (isShow) View.GONE else View.VISIBLE
        if (isShow) {
            layout.historyBg.setBackground(null)
            // The divider's vertical bias is 0.0 in the empty state and 0.1 with data.
            val params = layout.useDivider.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.0f
            layout.useDivider.layoutParams = params
        } else {
            layout.historyBg.setBackgroundResource(R.drawable.shape_16dp_ffffff)
            val params = layout.useDivider.layoutParams as ConstraintLayout.LayoutParams
            params.verticalBias = 0.1f
            layout.useDivider.layoutParams = params
        }
    }

    fun getSceneName(record: UseRecordBean): String {
        // Scenes are FunctionSocket type names. Unknown scenes show an empty name.
        return when (record.scene) {
            "headset_translation" -> getString(R.string.vip_center_mine_benfitis_1)
            "button_translation" -> getString(R.string.vip_center_mine_benfitis_2)
            FunctionSocket.VIDEO_TRANSLATION.typeName -> getString(R.string.vip_center_mine_benfitis_3)
            "meet_record" -> getString(R.string.vip_center_mine_benfitis_4)
            "mind_map" -> getString(R.string.vip_center_mine_benfitis_5)
            else -> ""
        }
    }

    fun getUseValue(record: UseRecordBean): String {
        // These three scenes count uses, e.g. used = 3 gives "3" followed by the common_times
        // text. Every other scene treats used as seconds.
        return when (record.scene) {
            "image_translation", "mind_map", "clone_voice" -> "${record.used}" + getString(R.string.common_times)
            else -> {
              formatDurationSmart(record.used)
            }
        }
    }

    fun getTime(record: UseRecordBean): String {
        val millis = record.createdAt
        // createdAt is read as epoch milliseconds and shown as a calendar date in the device's
        // default time zone.
        return SimpleDateFormat("yyyy-MM-dd").format(Date(millis))
    }

    /**
     * 将秒数转换为可读的时长格式
     * @param seconds 秒数
     * @return 格式化的时长字符串
     */
    fun formatDurationSmart(seconds: Int): String {
        // Example: 3725 seconds gives hours 1, minutes 2, secs 5, so "1h2m5s". 125 gives "2m5s"
        // and 0 gives "0s". Zero middle units are still printed, so 3605 gives "1h0m5s".
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val secs = seconds % 60

        return when {
            hours > 0 -> {
                "${hours}h${minutes}m${secs}s"
            }
            minutes > 0 -> "${minutes}m${secs}s"
            else -> "${secs}s"
        }
    }

}
