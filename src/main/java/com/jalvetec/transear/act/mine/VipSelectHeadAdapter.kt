/*
 * Supplies the header tabs for the VIP pager, with one item per vipPriceList entry. Each tab is
 * labelled with the first non-blank localized name and highlighted when it matches the pager's
 * current page. Tapping a tab switches the pager to it. Tab width is fixed when the holder is
 * created, from the select card's measured size.
 */
package com.jalvetec.transear.act.mine

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.jalvetec.iot.base.ext.setTextColorResource
import com.jalvetec.transear.R

class VipSelectHeadAdapter(val act: VIPCenterActivity) : RecyclerView.Adapter<VIPCenterActivity.HeadHolder>() {

    override fun getItemCount(): Int {
        return act.vipPriceList.value?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VIPCenterActivity.HeadHolder {
        val holder = act.HeadHolder()
        val itemWidth = act.layout.vipSelectCard.measuredWidth
        // Before the card is measured its width is 0, so the label keeps its inflated width. For
        // example, a 960 px card with 30 px padding on each side gives (960 - 60) / 3 = 300 px.
        if (itemWidth != 0) {
            val binding = holder.bind
            val layoutParams = binding.vipSelectItemName.layoutParams
            // Three header items share the card's inner width
            layoutParams.width = (itemWidth - act.layout.vipSelectCard.paddingLeft - act.layout.vipSelectCard.paddingRight) / 3
            binding.vipSelectItemName.layoutParams = layoutParams
        }
        return holder

    }

    override fun onBindViewHolder(holder: VIPCenterActivity.HeadHolder, position: Int) {
        val data = act.vipPriceList.value?.get(position)
        // If no origin entry has a non-blank name, or the data is null, the label text becomes
        // null.
        val item = data?.originInfo?.firstOrNull { it.i18n.name.localizedValue.isNullOrBlank().not() }
        val binding = holder.bind
        binding.vipSelectItemName.text = item?.i18n?.name?.localizedValue
        // The highlight is decided only at bind time, so tabs must be rebound when the page
        // changes.
        if (act.layout.vipVp2.currentItem == position) {
            binding.vipSelectItemName.setBackgroundResource(R.drawable.shape_11dp_f7f8f9)
            binding.vipSelectItemName.setTextColorResource(R.color.color_333333)
        } else {
            binding.vipSelectItemName.background = null
            binding.vipSelectItemName.setTextColorResource(R.color.color_999999)
        }
        holder.bind.root.setOnClickListener {
            // A tap on the tab already showing does nothing.
            if (act.layout.vipVp2.currentItem != position) act.layout.vipVp2.setCurrentItem(position)
        }
    }
}
