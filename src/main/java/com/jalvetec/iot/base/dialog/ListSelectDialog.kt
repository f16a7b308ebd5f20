/*
 * Shows a list of strings in a dialog where rows are either picked one at a time or toggled, and
 * hands the picked positions and texts back to a suspended caller. The companion functions copy
 * the data, set the mode and the validated defaults before showing, then suspend until confirm
 * resumes with a SelectionResult or destruction resumes with null. Cancelling the coroutine
 * dismisses the dialog. initView seeds selectedIndices from the defaults, and both the row binding
 * and the click handler read that one set, so every click rebinds all rows.
 */
package com.jalvetec.iot.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.databinding.DDialogListSelectBinding
import com.jalvetec.iot.base.databinding.ItemListDialogSelectLayoutBinding
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 支持单选和多选的列表弹窗
 */
class ListSelectDialog : BaseDialogFragment<DDialogListSelectBinding>() {
    /**
     * Invoked from onDestroy rather than from a dismiss event, so it fires on every destruction of
     * the fragment, whether by confirm, cancel or the system.
     */
    private var onDismissListener: (() -> Unit)? = null
    /**
     * Receives a copy of the chosen positions plus their texts in ascending position order.
     */
    var onSelectionConfirm: ((Set<Int>, List<String>) -> Unit)? = null

    /**
     * The companion functions assign a copy, so later changes to the caller's list do not reach
     * the rows.
     */
    private var data = ArrayList<String>()
    private var selectMode = SelectMode.SINGLE
    /**
     * Already limited to valid positions by the companion functions; read only when the view is
     * set up.
     */
    private var defaultSelectedIndices = setOf<Int>()

    // 用于跟踪当前选中的位置
    private val selectedIndices = mutableSetOf<Int>()

    /**
     * Built on first use in initView; its row binding and click listener read this dialog's
     * selectedIndices and call handleItemClick.
     */
    private val adapter by lazy {
        createAdapter()
    }

    companion object {

        /**
         * 创建单选弹窗
         */
        suspend fun createSingleSelect(
            fragmentManager: FragmentManager,
            data: List<String>,
            defaultIndex: Int = 0
        ): SelectionResult? {
            // Confirm, destruction and a failed show can each try to resume, so every resume is
            // guarded by isActive and only the first takes effect.
            return suspendCancellableCoroutine { continuation ->
                val dialog = ListSelectDialog().apply {
                    this.data = ArrayList(data)
                    this.selectMode = SelectMode.SINGLE
                    // An out-of-range default falls back to index 0, so single mode always starts
                    // with exactly one selection when the list is not empty.
                    this.defaultSelectedIndices = if (defaultIndex in data.indices) {
                        setOf(defaultIndex)
                    } else {
                        // With three items and defaultIndex 5 this gives {0}; with no items it
                        // gives an empty set.
                        data.indices.take(1).toSet()
                    }

                    onSelectionConfirm = { indices, items ->
                        if (continuation.isActive) {
                            continuation.resume(SelectionResult(indices, items))
                        }
                    }

                    setOnDismissListener {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
                // 处理协程取消
                continuation.invokeOnCancellation {
                    try {
                        // Any exception from dismiss is dropped so the cancellation handler itself
                        // never throws.
                        dialog.dismiss()
                    } catch (e: Exception) {
                        // 忽略
                    }
                }
                try {
                    // The timestamp gives each call its own tag; if show throws, the caller gets
                    // null instead of waiting forever.
                    dialog.show(fragmentManager, "single_select_${System.currentTimeMillis()}")
                } catch (e: Exception) {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
        }

        /**
         * 创建多选弹窗
         */
        suspend fun createMultiSelect(
            fragmentManager: FragmentManager,
            data: List<String>,
            defaultIndices: Set<Int> = emptySet()
        ): SelectionResult? {
            return suspendCancellableCoroutine { continuation ->
                val dialog = ListSelectDialog().apply {
                    this.data = ArrayList(data)
                    this.selectMode = SelectMode.MULTI
                    // Unlike single mode there is no fallback: with three items, {1, 7} becomes
                    // {1}, and an empty set stays empty.
                    this.defaultSelectedIndices = defaultIndices.filter { it in data.indices }.toSet()

                    onSelectionConfirm = { indices, items ->
                        if (continuation.isActive) {
                            continuation.resume(SelectionResult(indices, items))
                        }
                    }

                    setOnDismissListener {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }
                }
                // 处理协程取消
                continuation.invokeOnCancellation {
                    try {
                        dialog.dismiss()
                    } catch (e: Exception) {
                        // 忽略
                    }
                }
                try {
                    dialog.show(fragmentManager, "multi_select_${System.currentTimeMillis()}")
                } catch (e: Exception) {
                    if (continuation.isActive) {
                        continuation.resume(null)
                    }
                }
            }
        }
    }

    /**
     * Re-created by the system, the dialog has lost its rows and callbacks, and its caller was
     * answered null when the old one was destroyed, so it closes.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resumes the waiting caller with null unless confirm has already resumed it.
        onDismissListener?.invoke()
    }

    override fun initView() {
        // 初始化选中状态
        selectedIndices.clear()
        // Clearing first means a recreated view starts again from the defaults rather than adding
        // them to earlier picks.
        selectedIndices.addAll(defaultSelectedIndices)

        binding.centerTipConfirm.setOnClickListener {
            // dismiss() commits its removal asynchronously, so the confirm callback below runs
            // before onDestroy; the caller is resumed with the result and the later null resume is
            // skipped by its isActive check.
            dismiss()
            handleConfirmClick()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        }

        adapter.setData(data)
        binding.recyclerView.adapter = adapter
    }

    private fun handleConfirmClick() {
        // Sorting makes items follow list order: picking 2 then 0 yields [data[0], data[2]]; toSet
        // hands over a new set, so it does not change with this dialog's own set.
        val selectedItems = selectedIndices.sorted().map { data[it] }
        onSelectionConfirm?.invoke(selectedIndices.toSet(), selectedItems)
    }

    private fun handleItemClick(position: Int) {
        // The position comes from the clicked row's tag set in showItem.
        when (selectMode) {
            SelectMode.SINGLE -> {
                // 单选模式：清空之前的选择，只保留当前点击的项
                selectedIndices.clear()
                selectedIndices.add(position)
            }

            SelectMode.MULTI -> {
                // 多选模式：切换选中状态
                if (position in selectedIndices) {
                    // Toggle: with {0, 2} selected, clicking 2 leaves {0} and clicking 1 gives {0,
                    // 1, 2}.
                    selectedIndices.remove(position)
                } else {
                    selectedIndices.add(position)
                }
            }
        }

        // 通知适配器更新UI
        adapter.notifyDataSetChanged()
    }

    private fun createAdapter(): AcrobatBindAdapter<String> {
        return AcrobatBindAdapter<String> {
            val dsl = AcrobatBindDSL<String, ItemListDialogSelectLayoutBinding>()
            // The position is written to the root tag on every bind, so the listener attached once
            // per view reads the current position of a recycled row.
            dsl.showItem { d, i, binding ->
                binding.root.tag = i
                binding.tvTitle.text = d
                // The icon's selected state is what shows a row as chosen.
                binding.ivSelected.isSelected = i in selectedIndices
            }

            dsl.onViewCreate { _, binding, _ ->
                binding.root.setOnClickListener {
                    // Relies on showItem having set the tag before the row can be clicked.
                    val position = it.tag as Int
                    handleItemClick(position)
                }
            }

            // A single row type, bound through the item layout's binding class.
            items.add(dsl.build().apply {
                bindingClass = ItemListDialogSelectLayoutBinding::class.java
            })
        }
    }

    override fun setGravity(): Int = Gravity.CENTER

    override fun getViewBinding(inflater: LayoutInflater): DDialogListSelectBinding {
        return DDialogListSelectBinding.inflate(inflater)
    }
}
