/*
 * Shows VIP purchase orders as a paged list loaded from the benefits API. onCreate sets up the top
 * bar and gives the list layout a page adapter. The layout calls getData for each page, binds each
 * order into a row and reports emptiness through emptyData. showEmptyData is the single switch
 * between the empty view and the card background.
 */
package com.jalvetec.transear.act.mine

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.fenToYuanString
import com.jalvetec.iot.base.ext.toDateString
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.view.LoadDataListLayout
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.api.BenefitsApi
import com.jalvetec.transear.api.bean.vip.BuyVipOrder
import com.jalvetec.transear.databinding.ActivityBuyHistoryBinding
import com.jalvetec.transear.databinding.ItemVipBuyHistoryBinding
import com.jalvetec.transear.utils.printStackTraceSafe

class BillBuyActivity : BaseActivity<ActivityBuyHistoryBinding>() {

    /**
     * Keeps the row's view binding so onBindViewHolder can reach its views directly.
     */
    class MHolder<VB: ViewBinding>(val bind: VB): RecyclerView.ViewHolder(bind.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.text = getString(R.string.recharge_record)
        layout.clTopbar.ivBack.setOnClickListener { onBackPressed() }

        layout.smartList.setLayoutManager(LinearLayoutManager(this))
        layout.smartList.setPageDataAdapter(this, getPageDataAdapter())
        /**
         * Starts in the empty state; only the adapter's emptyData callback switches the screen
         * back to the list.
         */
        showEmptyData(true)
    }

    fun getPageDataAdapter() = object : LoadDataListLayout.PageDataAdapter<BuyVipOrder, MHolder<ItemVipBuyHistoryBinding>>() {
        override suspend fun getData(pageIndex: Int): List<BuyVipOrder>? {
            // A new Retrofit client with auth and common-parameter interceptors is built on every
            // page request rather than shared.
            val benefitsApi = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl(), { builder, _ ->
                builder.addInterceptor(AuthInterceptor())
                builder.addInterceptor(CommonParamsInterceptor())
            }).create(BenefitsApi::class.java)
            try {
                // the server counts pages from 1
                val response = benefitsApi.buyVipOrder(pageIndex + 1)
                // Yields null when the response, its data or the list is absent.
                return response?.data?.list
            } catch (e: Exception) {
                e.printStackTraceSafe()
            }
            // Any exception from the request is logged and returned as null instead of reaching
            // the list layout.
            return null
        }

        override fun onBindViewHolder(
            holder: MHolder<ItemVipBuyHistoryBinding>,
            position: Int,
            entity: BuyVipOrder
        ) {
            // Only the first row hides its divider; every later row shows it to separate entries.
            holder.bind.useDivider.visibility = if(position == 0) View.INVISIBLE else View.VISIBLE
            holder.bind.useName.text = entity.plan.i18n.name.localizedValue + "-" + entity.plan.i18n.productName.localizedValue
            holder.bind.useTime.text = entity.createdAt.toDateString("yyyy-MM-dd HH:mm:ss", false)
            // The symbol comes from getMoneyKey and the amount from fenToYuanString, so currency
            // "USD" gives a "$" prefix.
            holder.bind.usePrice.text = entity.currency.getMoneyKey() + entity.price.fenToYuanString()
            // Only pay types 1 and 4 have localized labels; any other code falls back to a fixed
            // literal.
            holder.bind.useType.text = when(entity.payType) {
                1 -> getString(R.string.pay_type_app_store)
                4 -> getString(R.string.pay_type_ali)
                else -> "未知"
            }
        }

        override fun emptyData(empty: Boolean) {
            showEmptyData(empty)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): MHolder<ItemVipBuyHistoryBinding> {
            return MHolder(ItemVipBuyHistoryBinding.inflate(layoutInflater))
        }

    }

    /**
     * Besides toggling the empty view, removes the rounded white background while empty and
     * restores it otherwise.
     */
    private fun showEmptyData(empty: Boolean) {
        layout.emptyView.root.visibility = if(empty) View.VISIBLE else View.GONE
        if (empty) {
            layout.historyBg.background = null
        } else {
            layout.historyBg.setBackgroundResource(R.drawable.shape_16dp_ffffff)
        }
    }

    /**
     * Case-insensitive match, so "usd" gives "$", while any other code, such as "EUR", gives "¥".
     */
    fun String.getMoneyKey(): String {
        return if (this.equals("USD", true)) {
            "$"
        } else {
            "¥"
        }
    }
}
