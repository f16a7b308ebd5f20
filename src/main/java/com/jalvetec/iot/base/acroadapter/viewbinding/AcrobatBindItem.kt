/*
 * Describes one row type for a view-binding list adapter. It holds optional click, double-tap and
 * long-press callbacks and a predicate that picks the data it renders. It has untyped `_inner`
 * hooks next to the typed `onViewCreate` and `showItem` that take `VB`.
 */
package com.jalvetec.iot.base.acroadapter.viewbinding

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

abstract class AcrobatBindItem<D: Any, VB : ViewBinding>(
    var click:((D, Int) -> Unit)? = null,
    var doubleTap:((D, Int) -> Unit)? = null,
    var longPress:((D, Int) -> Unit)? = null
) {

    /**
     * Filled from the reified `VB` by `AcrobatBindMgr.item` or `itemDSL`, so it stays null until
     * the item is registered there.
     */
    @PublishedApi
    internal var bindingClass: Class<out ViewBinding>? = null
    
    open fun isMeetData(d:D, pos:Int) = true
    abstract fun _innerOnViewCreate(parent: ViewGroup, binding: ViewBinding, viewHolder: AcrobatBindAdapter.AcrobatBindViewHolder<D>)

    open fun onViewCreate(parent: ViewGroup, binding:VB, viewHolder: AcrobatBindAdapter.AcrobatBindViewHolder<D>) {
    }

    /**
     * True as soon as any one of the three callbacks is set; false only when all three are null.
     */
    fun hasEvent():Boolean {
        click?.let { return true }
        doubleTap?.let { return true }
        longPress?.let { return true }
        return false
    }

    abstract fun _innerShowItem(binding: ViewBinding, d: D, pos: Int)
    abstract fun _innerShowItem(binding: ViewBinding, d: D, pos: Int, payloads: MutableList<Any>)

    /**
     * VB就是该Item实现类泛型中的第二个实参，例如
     * class xxx: BaseItem<Data, VBxxx>(), 则showItem的VB就是VBxxx。
     */
    abstract fun showItem(d: D, pos: Int, binding: VB)
    open fun showItem(d: D, pos: Int, binding: VB, payloads: MutableList<Any>) {

    }

}
