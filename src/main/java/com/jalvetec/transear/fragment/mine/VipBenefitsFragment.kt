/*
 * Shows one VIP level page, picked by pageIndex from a shared LiveData list, with a monthly card
 * and a yearly card whose titles, prices and colours come from that page's entry. When the list is
 * published, the observer runs updateData, which fills both cards, styles them by level and then
 * calls updateSelect. Tapping a card changes innerCardSelectIndex and refreshes the benefits grid
 * and the card highlight. The compare button sends the whole list as JSON, plus the selected card
 * index, to VipBenefitsCompareActivity. Callers read the chosen item through getCurrentSelectData
 * and reset the selection with onPageSelect.
 */
package com.jalvetec.transear.fragment.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.ext.fenToYuanString
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.BenefitsCompareData
import com.jalvetec.transear.act.mine.VipBenefitsCompareActivity
import com.jalvetec.transear.act.mine.VipLevelPair
import com.jalvetec.transear.api.bean.vip.VipLevelType
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.api.bean.vip.getMoneyKey
import com.jalvetec.transear.databinding.FmgVipBenefitsBinding

class VipBenefitsFragment : BaseBindFragment<FmgVipBenefitsBinding>() {
    /**
     * Index into the list's value; getOrNull turns an out-of-range index into null, so with a
     * three-entry list pageIndex 3 hides the monthly views.
     */
    var pageIndex = 0
    /**
     * If this is still null when init runs, no observer is registered and the cards are never
     * filled.
     */
    var vipInfoAllList: MutableLiveData<List<VipLevelPair>?>? = null
    /**
     * 0 selects the monthly card (vipCard1) and 1 selects the yearly card (vipCard2); the same
     * value is sent as KEY_TYPE.
     */
    private var innerCardSelectIndex: Int = 0 //内层页面的第二层切换

    override fun init(savedInstanceState: Bundle?) {
        //数据获取成功后，更新VIP等级
        vipInfoAllList?.observe(this) {
            updateData()
        }
        layout.vipCard1.setOnClickListener {
            // Taps on the card that is already selected are ignored, so the grid is not reset
            // again.
            if (innerCardSelectIndex != 0) {
                innerCardSelectIndex = 0
                updateSelect()
            }
        }
        layout.vipCard2.setOnClickListener {
            if (innerCardSelectIndex != 1) {
                innerCardSelectIndex = 1
                updateSelect()
            }
        }
        layout.compareClickGroup.setOnClickListener {
            // May be null, and BenefitsCompareData is built and serialized with whatever value the
            // list holds.
            val benefitsCompareData = vipInfoAllList?.value
            val intent = Intent(activity, VipBenefitsCompareActivity::class.java).apply {
                putExtras(
                    bundleOf(
                        VipBenefitsCompareActivity.KEY_DATA to Gson().toJson(
                            BenefitsCompareData(benefitsCompareData)
                        ),
                        VipBenefitsCompareActivity.KEY_TYPE to innerCardSelectIndex
                    )
                )
            }
            startActivity(intent)
        }
    }

    fun getThisPageData(): VipLevelPair? {
        return vipInfoAllList?.value?.getOrNull(pageIndex)
    }

    /**
     * 刷新当前页的月卡、年卡标题与价格
     */
    private fun updateData() {
        val thisPageData = getThisPageData()
        if (thisPageData == null) {
            layout.vipMonthTitle.visibility = View.INVISIBLE
            layout.vipMonthPrice.visibility = View.INVISIBLE
            // This returns early, so the yearly views, the level style and the grid are left as
            // they were.
            return
        } else {
            val monthItem = thisPageData.month
            if (monthItem == null) {
                layout.vipMonthTitle.visibility = View.INVISIBLE
                layout.vipMonthPrice.visibility = View.INVISIBLE
            } else {
                layout.vipMonthTitle.visibility = View.VISIBLE
                layout.vipMonthPrice.visibility = View.VISIBLE
                layout.vipMonthTitle.text =
                    monthItem.i18n.productName.localizedValue
                layout.vipMonthPrice.text =
                    "${monthItem.getMoneyKey()}${monthItem.price.fenToYuanString()}"
            }

            val yearItem = thisPageData.year
            if (yearItem == null) {
                layout.vipYearTitle.visibility = View.INVISIBLE
                layout.vipYearPrice.visibility = View.INVISIBLE
            } else {
                layout.vipYearTitle.visibility = View.VISIBLE
                layout.vipYearPrice.visibility = View.VISIBLE
                layout.vipYearTitle.text =
                    yearItem.i18n.productName.localizedValue
                layout.vipYearPrice.text =
                    "${yearItem.getMoneyKey()}${yearItem.price.fenToYuanString()}"
            }
            // Styling runs only when page data exists, and it sets both price colours and the grid
            // colour.
            updateStyle(thisPageData.level)
        }
        updateSelect()
    }

    private fun updateStyle(level: Int) {
        val color: Int
        when (level) {
            VipLevelType.SILVER -> {
                color = Color.parseColor("#2A3A7C")
            }
            VipLevelType.GOLD -> {
                color = Color.parseColor("#76481D")
            }
            VipLevelType.DIAMOND -> {
                color = Color.parseColor("#61347F")
            }
            else -> {
                // Unknown levels reuse the silver colour.
                color = Color.parseColor("#2A3A7C")
            }
        }
        layout.vipMonthPrice.setTextColor(color)
        layout.vipYearPrice.setTextColor(color)
        layout.vipBenefitsGrid.updateStyleColor(color)
    }

    private fun updateSelect() {
        val thisPageData = getThisPageData()
        if (thisPageData == null) {
            // With no page data the grid is cleared, but the card highlight below still follows
            // innerCardSelectIndex.
            layout.vipBenefitsGrid.setData(null)
        } else {
            val monthItem = thisPageData.month
            val yearItem = thisPageData.year
            if (innerCardSelectIndex == 0) {
                // monthItem or yearItem may be null when that tier is missing, so the grid can
                // receive null here too.
                layout.vipBenefitsGrid.setData(monthItem)
            } else {
                layout.vipBenefitsGrid.setData(yearItem)
            }
        }

        if (innerCardSelectIndex == 0) {
            layout.vipCard1.setBackgroundResource(R.drawable.shape_16dp_f7f8f9)
            layout.vipCard2.background = null
        } else {
            layout.vipCard1.background = null
            layout.vipCard2.setBackgroundResource(R.drawable.shape_16dp_f7f8f9)
        }
    }

    /**
     * This gives the item on the highlighted card, or null when the page data or that tier is
     * absent.
     */
    fun getCurrentSelectData(): VipMembership.VipItem? {
        return when (innerCardSelectIndex) {
            0 -> getThisPageData()?.month
            1 -> getThisPageData()?.year
            else -> null
        }
    }

    fun onPageSelect(position: Int) {
        // Every page change falls back to the monthly card, whatever the position is.
        innerCardSelectIndex = 0
        updateSelect()
    }
}
