/*
 * Lists the account-deletion tip lines from a string array resource in a vertical RecyclerView,
 * binding each string into one row's title through the adapter's item DSL.
 */
package com.jalvetec.transear.fragment.unsubscribe

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.FmgUnsubscribeTipOneBinding
import com.jalvetec.transear.databinding.ItemUnsubscribeTipBinding

/**
 * First page of the account-deletion tips: what deleting the account means, one row per item.
 */
class UnsubscribeTipOneFragment : BaseBindFragment<FmgUnsubscribeTipOneBinding>() {

    override fun init(savedInstanceState: Bundle?) {
        layout.rvList.layoutManager = LinearLayoutManager(requireContext())
        layout.rvList.adapter = AcrobatBindAdapter<String> {
            itemDSL<ItemUnsubscribeTipBinding> {
                showItem { d, _, vb -> vb.tvTitle.text = d }
            }
            // The data is set inside the builder block, and the resource array's order is the row
            // order, so reordering the tips means editing the array.
            setData(resources.getStringArray(R.array.unsubscribe_tip_items).toList())
        }
    }
}
