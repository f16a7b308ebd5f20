package com.jalvetec.iot.base.acroadapter.viewbinding

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * RecyclerView adapter built from a block run on the adapter: the block adds row types (items,
 * itemDSL), each shown with its own ViewBinding class; setData gives the rows.
 */
class AcrobatBindAdapter<D : Any>(block: AcrobatBindAdapter<D>.() -> Unit) :
    RecyclerView.Adapter<AcrobatBindAdapter.AcrobatBindViewHolder<D>>() {

    @PublishedApi
    internal val mgr = AcrobatBindMgr<D>()

    init {
        // Runs after mgr is set, since property initialisers run in declaration order; the row
        // types the block adds go into that mgr.
        block()
    }

    /**
     * The row types in the order they are tried; an item built by hand must have its bindingClass
     * set.
     */
    val items: ArrayList<AcrobatBindItem<D, out ViewBinding>>
        get() = mgr.items

    inline fun <reified VB : ViewBinding> itemDSL(create: AcrobatBindDSL<D, VB>.() -> Unit) = mgr.itemDSL(create)

    /**
     * Copies the rows in; like any data change it is shown after a notify call.
     */
    fun setData(data: List<D>) = mgr.setData(data)

    /**
     * A copy of the rows, free to change without touching the adapter.
     */
    val data: ArrayList<D>
        get() = ArrayList(mgr.data)

    /**
     * The adapter's own row list; changes made to it need a notify call.
     */
    val originData: ArrayList<D>
        get() = mgr.data

    fun isEmpty(): Boolean = mgr.data.isEmpty()

    override fun getItemCount(): Int = mgr.data.size

    /**
     * The view type is also an index into items: onCreateViewHolder and onBindViewHolder look the
     * row type up by it.
     */
    override fun getItemViewType(position: Int): Int = mgr.getItemConfig(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AcrobatBindViewHolder<D> {
        val item = mgr.items[viewType]
        // A hand-built item without a bindingClass fails here, on its first inflate.
        val bindingClass = item.bindingClass ?: throw IllegalStateException("item $viewType has no bindingClass")
        // Calls the binding class's static inflate(LayoutInflater, ViewGroup, boolean).
        // attachToParent is false because RecyclerView adds the row itself.
        val binding = bindingClass
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, LayoutInflater.from(parent.context), parent, false) as ViewBinding
        val holder = AcrobatBindViewHolder<D>(binding)
        if (item.hasEvent()) wireEvents(holder, item)
        // After the events, so listeners the item sets on the root replace these.
        item._innerOnViewCreate(parent, binding, holder)
        return holder
    }

    override fun onBindViewHolder(holder: AcrobatBindViewHolder<D>, position: Int) {
        // itemViewType is the type the view was created with, so the row type always matches the
        // binding's class.
        mgr.items[holder.itemViewType]._innerShowItem(holder.binding, mgr.data[position], position)
    }

    override fun onBindViewHolder(holder: AcrobatBindViewHolder<D>, position: Int, payloads: MutableList<Any>) {
        // No payloads means a full rebind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            mgr.items[holder.itemViewType]._innerShowItem(holder.binding, mgr.data[position], position, payloads)
        }
    }

    /**
     * Click and long-press use the view's own listeners; with a double-tap callback the taps go
     * through a GestureDetector so that a single tap waits until it cannot be a double tap.
     */
    private fun wireEvents(holder: AcrobatBindViewHolder<D>, item: AcrobatBindItem<D, out ViewBinding>) {
        val root = holder.binding.root
        // Reads the position at tap time, since the holder is reused for other rows. NO_POSITION,
        // for a row just removed or not yet laid out, fires nothing.
        val fire = { callback: ((D, Int) -> Unit)? ->
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) callback?.invoke(mgr.data[pos], pos)
        }
        if (item.doubleTap == null) {
            if (item.click != null) root.setOnClickListener { fire(item.click) }
            if (item.longPress != null) root.setOnLongClickListener { fire(item.longPress); true }
            return
        }
        val detector = GestureDetector(root.context, object : GestureDetector.SimpleOnGestureListener() {
            // Returning true on down is needed, or the detector never sees the rest of the gesture
            // and no tap is reported.
            override fun onDown(e: MotionEvent) = true
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean = true.also { fire(item.click) }
            override fun onDoubleTap(e: MotionEvent): Boolean = true.also { fire(item.doubleTap) }
            override fun onLongPress(e: MotionEvent) = fire(item.longPress)
        })
        // Because onDown returns true, this listener consumes the touches, so click listeners on
        // the root do not get them.
        root.setOnTouchListener { _, e -> detector.onTouchEvent(e) }
    }

    /**
     * Holds the binding so each bind can hand it back to the item, cast to the item's own type.
     */
    class AcrobatBindViewHolder<D>(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
