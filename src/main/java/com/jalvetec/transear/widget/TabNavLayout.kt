/*
 * Builds a three-tab navigation bar from child views already declared in the layout, highlighting
 * one tab at a time and reporting selections to a single callback. After inflation each child is
 * wrapped in a TabItem with a fixed position of 0, 1 or 2. refreshItemSelectState then wires each
 * item's click to select and highlights the item at selectIndex. Clicks always notify the
 * callback, while setCurrentPosition stays silent unless asked.
 */
package com.jalvetec.transear.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ItemTabLayoutBinding

class TabNavLayout : ConstraintLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    private val tabs = mutableListOf<TabItem>()
    private var selectIndex = 0
    private var listener: ((Int) -> Unit)? = null

    /**
     * Each lookup is forced with !!, so this throws unless the children include views with ids
     * tab1, tab2 and tab3. The final silent refresh highlights tab 0 without calling any listener.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        tabs.add(TabItem(ItemTabLayoutBinding.bind(findViewById<View>(R.id.tab1)!!),
                resources.getString(R.string.main_tab_home), R.drawable.ic_nav_home_pressed,
                R.drawable.ic_nav_home, 0))
        tabs.add(TabItem(ItemTabLayoutBinding.bind(findViewById<View>(R.id.tab2)!!),
                resources.getString(R.string.main_tab_record), R.drawable.ic_nav_record_pressed,
                R.drawable.ic_nav_record, 1))
        tabs.add(TabItem(ItemTabLayoutBinding.bind(findViewById<View>(R.id.tab3)!!),
                resources.getString(R.string.main_tab_person), R.drawable.ic_nav_mine_pressed,
                R.drawable.ic_nav_mine, 2))
        refreshItemSelectState(false)
    }

    /**
     * Each call replaces every item's click handler. If selectIndex matches no tab or a disabled
     * one, no tab's state changes.
     */
    private fun refreshItemSelectState(callListener: Boolean) {
        tabs.forEachIndexed { index, tabItem ->
            tabItem.setOnClickListener {
                select(tabItem, true)
            }
            if (selectIndex == index && tabItem.enable) {
                select(tabItem, callListener)
            }
        }
    }

    private fun select(tab: TabItem, callListener: Boolean) {
        tab.setSelected(true)
        // Items are compared by reference, so every item except the chosen one is cleared. The
        // callback receives the item's fixed position: clicking the third item reports 2.
        tabs.filterNot { it == tab }.forEach { it.setSelected(false) }
        if (callListener) {
            listener?.invoke(tab.position)
        }
    }

    fun setCurrentPosition(position: Int, callListener: Boolean = false) {
        selectIndex = position
        refreshItemSelectState(callListener)
    }

    fun setOnItemSelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun showMineNewMsg(receiveNotification: Boolean) {
    }

    /**
     * The click handler set in init forwards to whatever listener is registered later, so a click
     * before setOnClickListener does nothing. A disabled item is GONE and is never selected by
     * refreshItemSelectState.
     */
    class TabItem(
            private val item: ItemTabLayoutBinding,
            text: String, val selectedIconResId: Int, val unselectedIconResId: Int, val position: Int,
            val enable: Boolean = true
    ) {
        private var listener: ((Int) -> Unit)? = null
        init {
            item.tabText.text = text
            item.root.setOnClickListener {
                listener?.invoke(position)
            }
            if (enable) {
                item.root.visibility = View.VISIBLE
            } else {
                item.root.visibility = View.GONE
            }
        }

        fun setOnClickListener(listener: (Int) -> Unit) {
            this.listener = listener
        }

        fun setSelected(isSelected: Boolean) {
            item.root.isSelected = isSelected
            // A selected tab gets black text and its selected icon; any other tab gets grey text
            // and its unselected icon.
            if (isSelected) {
                item.tabText.setTextColor(Color.parseColor("#000000"))
                item.tab.setImageResource(selectedIconResId)
            } else {
                item.tabText.setTextColor(Color.parseColor("#545454"))
                item.tab.setImageResource(unselectedIconResId)
            }
        }
    }
}
