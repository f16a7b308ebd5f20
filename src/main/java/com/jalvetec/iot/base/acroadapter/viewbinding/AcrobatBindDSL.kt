package com.jalvetec.iot.base.acroadapter.viewbinding

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * Builds one row type of AcrobatBindAdapter from lambdas: showItem binds a row, onViewCreate runs
 * once per new view, isMeetData picks the rows of this type (all when unset), onClick handles a
 * tap on the row.
 */
class AcrobatBindDSL<D : Any, VB : ViewBinding> {
    private var show: ((D, Int, VB) -> Unit)? = null
    private var viewCreate: ((ViewGroup, VB, AcrobatBindAdapter.AcrobatBindViewHolder<D>) -> Unit)? = null
    private var meetData: ((D, Int) -> Boolean)? = null
    private var click: ((D, Int) -> Unit)? = null

    fun showItem(block: (d: D, pos: Int, binding: VB) -> Unit) {
        show = block
    }

    fun onViewCreate(block: (parent: ViewGroup, binding: VB, viewHolder: AcrobatBindAdapter.AcrobatBindViewHolder<D>) -> Unit) {
        viewCreate = block
    }

    fun isMeetData(block: (d: D, pos: Int) -> Boolean) {
        meetData = block
    }

    fun onClick(block: (d: D, pos: Int) -> Unit) {
        click = block
    }

    /**
     * The casts to VB hold only while the bindingClass the adapter inflates is VB; otherwise they
     * throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): AcrobatBindItem<D, VB> {
        // Copied into locals so the built item keeps the lambdas set so far; later calls on this
        // DSL do not change it.
        val show = show
        val viewCreate = viewCreate
        val meetData = meetData
        return object : AcrobatBindItem<D, VB>(click = click) {
            /**
             * With no isMeetData set, this type matches every row.
             */
            override fun isMeetData(d: D, pos: Int): Boolean = meetData?.invoke(d, pos) ?: true

            override fun _innerOnViewCreate(parent: ViewGroup, binding: ViewBinding, viewHolder: AcrobatBindAdapter.AcrobatBindViewHolder<D>) =
                onViewCreate(parent, binding as VB, viewHolder)

            /**
             * Runs once per new view, after the adapter has wired the row's events.
             */
            override fun onViewCreate(parent: ViewGroup, binding: VB, viewHolder: AcrobatBindAdapter.AcrobatBindViewHolder<D>) {
                viewCreate?.invoke(parent, binding, viewHolder)
            }

            override fun _innerShowItem(binding: ViewBinding, d: D, pos: Int) = showItem(d, pos, binding as VB)

            override fun _innerShowItem(binding: ViewBinding, d: D, pos: Int, payloads: MutableList<Any>) =
                showItem(d, pos, binding as VB, payloads)

            override fun showItem(d: D, pos: Int, binding: VB) {
                // With no showItem set, the row keeps its inflated look.
                show?.invoke(d, pos, binding)
            }
        }
    }
}
