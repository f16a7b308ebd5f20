/*
 * Keeps the registered row types and the current data, and maps each position to the index of the
 * row type that renders it. Row types are added through `itemDSL`, or the deprecated `item`, and
 * each is tagged with its reified binding class. `setData` replaces the list, and `getItemConfig`
 * then reads it.
 */
package com.jalvetec.iot.base.acroadapter.viewbinding

import androidx.viewbinding.ViewBinding

class AcrobatBindMgr<D: Any> {

    @PublishedApi
    internal val items by lazy { ArrayList<AcrobatBindItem<D, out ViewBinding>>() }

    internal val data by lazy { ArrayList<D>() }

    @Deprecated(message = "请使用itemDSL去实现", replaceWith = ReplaceWith("itemDSL"), level = DeprecationLevel.WARNING)
    inline fun <reified VB: ViewBinding> item(create: () -> AcrobatBindItem<D, VB>) {
        val item = create()
        item.bindingClass = VB::class.java
        items.add(item)
    }

    inline fun <reified VB: ViewBinding> itemDSL(create: AcrobatBindDSL<D, VB>.() -> Unit) {
        val builderDsl = AcrobatBindDSL<D, VB>()
        create(builderDsl)
        val item = builderDsl.build()
        item.bindingClass = VB::class.java
        items.add(item)
    }

    fun setData(list: List<D>) {
        data.clear()
        data.addAll(list)
    }

    /**
     * With a single item, it returns 0 without reading `data`. Otherwise the first item whose
     * `isMeetData` accepts `data[position]` wins, so registration order settles overlaps: if items
     * 1 and 2 both accept, the result is 1.
     */
    fun getItemConfig(position: Int): Int {
        if (items.isEmpty()) {
            throw RuntimeException("item must config")
        }
        if (items.size == 1) {
            return 0
        }
        for ((index, item) in items.withIndex()) {
            if (item.isMeetData(data[position], position)) {
                return index
            }
        }
        throw RuntimeException("can't find matched item")
    }
}
