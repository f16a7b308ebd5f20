/*
 * Drives AcrobatBindAdapter in a laid-out RecyclerView under Robolectric with two row types, one
 * chosen by an isMeetData rule and one added by hand with its binding class set, and checks which
 * binding each row gets, the click callback, and how data and originData differ.
 */
package com.jalvetec.iot.base.acroadapter.viewbinding

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.TestApp
import com.jalvetec.iot.base.databinding.ItemDevInfoLayoutBinding
import com.jalvetec.iot.base.databinding.ItemListDialogSelectLayoutBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class AcrobatBindAdapterTest {

    @Test
    fun bindsEachRowWithTheItemTypeThatMatchesIt() {
        val clicked = ArrayList<String>()
        val adapter = AcrobatBindAdapter<String> {
            itemDSL<ItemDevInfoLayoutBinding> {
                // Only rows starting with # take this type, and the # is dropped when the row is
                // shown.
                isMeetData { d, _ -> d.startsWith("#") }
                showItem { d, _, vb -> vb.tvTitle.text = d.drop(1) }
            }
            // A type built outside itemDSL has its bindingClass set by hand; with no match rule of
            // its own, it takes the rows the first type refuses.
            items.add(AcrobatBindDSL<String, ItemListDialogSelectLayoutBinding>().apply {
                showItem { d, pos, vb -> vb.tvTitle.text = "$pos:$d" }
                onClick { d, _ -> clicked.add(d) }
            }.build().apply { bindingClass = ItemListDialogSelectLayoutBinding::class.java })
        }
        adapter.setData(listOf("#Fruit", "apple", "pear"))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }
        // Measuring and laying out at 1080 by 1920 creates the view holders that the lookups below
        // need.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)

        fun holder(pos: Int) = list.findViewHolderForAdapterPosition(pos) as AcrobatBindAdapter.AcrobatBindViewHolder<*>
        assertEquals("Fruit", (holder(0).binding as ItemDevInfoLayoutBinding).tvTitle.text.toString())
        // Positions count across all rows, so pear is 2 even though row 0 has the other type.
        assertEquals("2:pear", (holder(2).binding as ItemListDialogSelectLayoutBinding).tvTitle.text.toString())
        holder(1).itemView.performClick()
        assertEquals(listOf("apple"), clicked)

        // data is a copy; originData is the adapter's own list
        adapter.data.add("lost")
        adapter.originData.add("plum")
        // "lost" is absent and "plum" present, so appending to originData changes what data
        // returns.
        assertEquals(listOf("#Fruit", "apple", "pear", "plum"), adapter.data)
        assertTrue(!adapter.isEmpty())
    }
}
