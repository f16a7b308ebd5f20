/*
 * Caches result pages by page index in the order they first arrive, and flattens them on demand
 * into one list. addOnePageData and reset mark the flattened copy as stale, so the next read of
 * allData rebuilds it.
 */
package com.jalvetec.iot.base.utils

class PagingHelp<D> {
    var currentPage: Int = 0
    private var pageMin = Int.MAX_VALUE
    private var pageMax = Int.MIN_VALUE
    private val dataSet = LinkedHashMap<Int, Collection<D>>()
    private val allDataTempList = arrayListOf<D>()
    private var createAllData: Boolean = false

    fun addOnePageData(pageIndex: Int, data: Collection<D>) {
        pageMin = Math.min(pageIndex, pageMin)
        pageMax = Math.max(pageIndex, pageMax)
        currentPage = pageIndex
        // Adding an index that is already stored replaces its data but keeps its original place in
        // the map's order.
        dataSet[pageIndex] = data
        createAllData = false
    }

    val allData: List<D>
        get() {
            // Every read returns the same list instance, so a list a caller is holding changes
            // after the next rebuild.
            if (createAllData) {
                return allDataTempList
            }
            allDataTempList.clear()
            for (value in dataSet.values) {
                allDataTempList.addAll(value)
            }
            createAllData = true
            return allDataTempList
        }

    fun reset() {
        createAllData = false
        currentPage = 0
        pageMin = Int.MAX_VALUE
        pageMax = Int.MIN_VALUE
        dataSet.clear()
    }

    fun isCache(page: Int): Boolean {
        // A page stored with an empty collection counts as not cached.
        return dataSet[page]?.isNotEmpty() ?: false
    }

    private fun Int.limitRange(range: IntRange): Int = limitRange(range.first, range.last)

    private fun Int.limitRange(from: Int, to: Int): Int = Math.min(Math.max(this, from), to)
}
