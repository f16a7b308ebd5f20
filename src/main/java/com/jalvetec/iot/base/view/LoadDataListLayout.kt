/*
 * Shows a paged list inside a pull-to-refresh container, with a RecyclerView filling the layout.
 * Pull-down loads page 0 and pull-up loads the page after the adapter's current one. Nothing loads
 * until setPageDataAdapter supplies both pieces: a LifecycleOwner, whose lifecycleScope runs each
 * load, and a PageDataAdapter, which fetches pages through getData and keeps the accumulated rows
 * in its PagingHelp. Only one load job is kept, and each new refresh or load-more cancels the
 * previous one.
 */
package com.jalvetec.iot.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.utils.PagingHelp
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Describe: 加载列表的页面
 */
class LoadDataListLayout : SmartRefreshLayout {
    /**
     * Created in the property initializer, so it exists before either constructor body gives it
     * full-size layout params and adds it.
     */
    private val recyclerView = RecyclerView(context)
    private var pageDataAdapter : PageDataAdapter<*, *>? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private var dataLoadingJob : Job? = null

    constructor(context: Context) : super(context){
        recyclerView.layoutParams = LayoutParams(-1, -1)
        addView(recyclerView)
        setListener()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet){
        recyclerView.layoutParams = LayoutParams(-1, -1)
        addView(recyclerView)
        setListener()
    }

    private fun setListener() {
        setRefreshHeader(ClassicsHeader(context))
        setRefreshFooter(ClassicsFooter(context))
        setOnRefreshListener {
            loadFirstPage()
        }
        setOnLoadMoreListener {
            loadNextPage()
        }
    }

    private fun loadFirstPage() {
        // Cancelling first keeps an older, slower page from landing after this one. With no owner
        // bound yet, the header is closed as failed straight away.
        dataLoadingJob?.cancel()
        val owner = lifecycleOwner
        if(owner == null){
            finishRefresh(false)
            return
        }
        dataLoadingJob = owner.lifecycleScope.launch {
            val adapter = pageDataAdapter
            if(adapter == null){
                finishRefresh(false)
                return@launch
            }
            // The paging state is cleared once page 0 has arrived, so a refresh replaces the list
            // rather than appending to it.
            try {
                val success = adapter.loadPageData(0)
                if(success){
                    finishRefresh(true)
                }else{
                    finishRefresh(false)
                }
                // This check runs even when the load failed, so a failed refresh over an earlier
                // list still counts as non-empty. An empty first page turns load-more off until a
                // later refresh finds data.
                val emptyData = adapter.pagingHelp.allData.isEmpty()
                adapter.emptyData(emptyData)
                setEnableLoadMore(!emptyData)
            } catch (e : Exception) {
                e.printStackTrace()
                finishRefresh(false)
            }
        }
    }

    private fun loadNextPage() {
        dataLoadingJob?.cancel()
        val owner = lifecycleOwner
        if(owner == null){
            finishLoadMore(false)
            return
        }
        dataLoadingJob = owner.lifecycleScope.launch {
            val adapter = pageDataAdapter
            if(adapter == null){
                finishLoadMore(false)
                return@launch
            }
            //页数是从0开始
            val nextPage = adapter.pagingHelp.currentPage + 1
            try {
                // With currentPage at 2 this asks for page 3. A null from getData returns false
                // and leaves the list unchanged.
                val success = adapter.loadPageData(nextPage)
                if(success){
                    finishLoadMore(true)
                }else{
                    finishLoadMore(false)
                }
            } catch (e : Exception) {
                e.printStackTrace()
                finishLoadMore(false)
            }
        }
    }

    /**
     * 刷新
     */
    fun refreshData() {
        // autoRefresh plays the header animation and then fires the refresh listener, which runs
        // loadFirstPage.
        autoRefresh()
    }

    /**
     * Binding loads the first page at once. Calling this again swaps in the new adapter and
     * reloads from page 0.
     */
    fun setPageDataAdapter(
        owner : LifecycleOwner,
        pageDataAdapter: PageDataAdapter<*, *>
    ) {
        this.pageDataAdapter = pageDataAdapter
        lifecycleOwner = owner
        recyclerView.adapter = pageDataAdapter
        loadFirstPage()
    }

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }

    fun addItemDecoration(decor: RecyclerView.ItemDecoration) {
        recyclerView.addItemDecoration(decor)
    }

    /**
     * Subclasses supply getData, emptyData and the three-argument bind. Item count and the
     * two-argument bind both read pagingHelp.allData, so adapter positions index that list.
     */
    abstract class PageDataAdapter<ENTITY : Any, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        val pagingHelp = PagingHelp<ENTITY>()

        /**
         * 获取分页数据
         * @param pageIndex 当前页数
         * @return 分页数据，返回null表示加载失败
         */
        abstract suspend fun getData(pageIndex: Int): Iterable<ENTITY>?

        /**
         * 调整自定义UI
         * 首页加载后调用，empty表示当前是否没有数据
         */
        abstract fun emptyData(empty : Boolean)

        fun getDataEntity(position: Int) = pagingHelp.allData[position]

        /**
         * A null page returns false before any state changes. Otherwise page 0 first clears
         * earlier pages, the rows are appended through PagingHelp, and the whole list is redrawn.
         */
        suspend fun loadPageData(page: Int) : Boolean{
            val data = getData(page) ?: return false
            if (page == 0) pagingHelp.reset()
            pagingHelp.addOnePageData(page, data.toList())
            notifyDataSetChanged()
            return true
        }

        abstract fun onBindViewHolder(holder: VH, position: Int, entity: ENTITY)

        override fun getItemCount(): Int = pagingHelp.allData.size

        override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, position, getDataEntity(position))

        /**
         * Empties the list without reloading, so the refresh header and load-more state stay as
         * they were.
         */
        fun clearData(){
            pagingHelp.reset()
            notifyDataSetChanged()
        }
    }

}
