/*
 * Carries the chosen positions and texts; first() makes both single-item getters throw when
 * nothing was chosen.
 */
package com.jalvetec.iot.base.dialog

/**
 * 选择结果封装
 */
data class SelectionResult(
    val selectedIndices: Set<Int>,
    val selectedItems: List<String>
) {
    // 便捷方法
    fun getSelectedIndex(): Int = selectedIndices.first()
    fun getSelectedItem(): String = selectedItems.first()
    fun isSingleSelection(): Boolean = selectedIndices.size == 1
}
