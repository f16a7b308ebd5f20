/*
 * Feeds LoadDataListLayout a paging adapter whose pages 0 and 1 hold three strings each. Later
 * pages, and any page once down is set, come back as null. The test checks that the first page
 * loads on attach and that autoLoadMore appends page 1. It also checks that a null page from
 * load-more or refresh leaves the six loaded items in place.
 */
package com.jalvetec.iot.base.view

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.TestApp
import org.junit.Assert.assertEquals
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class LoadDataListLayoutTest {

    class Pages : LoadDataListLayout.PageDataAdapter<String, RecyclerView.ViewHolder>() {
        /**
         * Every page index requested, in order, so the test can tell which loads ran.
         */
        val asked = ArrayList<Int>()
        var empty: Boolean? = null
        var down = false
        override suspend fun getData(pageIndex: Int): Iterable<String>? {
            asked.add(pageIndex)
            if (down) return null
            // Page 1 yields p1-0 to p1-2; page 2 yields null, which plays the part of a failed
            // load.
            return if (pageIndex < 2) (0 until 3).map { "p$pageIndex-$it" } else null
        }
        override fun emptyData(empty: Boolean) {
            this.empty = empty
        }
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, entity: String) {
            (holder.itemView as TextView).text = entity
        }
    }

    @Test
    fun loadsTheFirstPageThenAppendsTheNextOnLoadMore() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = LoadDataListLayout(activity)
        activity.setContentView(list)
        list.setLayoutManager(LinearLayoutManager(activity))
        val pages = Pages()
        list.setPageDataAdapter(activity, pages)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("p0-0", "p0-1", "p0-2"), pages.pagingHelp.allData)
        assertEquals(false, pages.empty)

        list.autoLoadMore()
        // Three seconds of looper time let the suspended load and any delayed UI work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(6, pages.itemCount)
        // Index 3 is the first item of page 1, after p0-0 to p0-2.
        assertEquals("p1-0", pages.getDataEntity(3))
        // a failed page (null) keeps what is loaded
        list.autoLoadMore()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // Load-more asked for page 2 once, and its null answer added nothing.
        assertEquals(listOf(0, 1, 2), pages.asked)
        assertEquals(6, pages.itemCount)
        // so does a refresh whose first page fails
        pages.down = true
        list.refreshData()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(listOf(0, 1, 2, 0), pages.asked)
        assertEquals(6, pages.itemCount)
    }
}
