/*
 * Text input dialog configured through arguments: getInputTextDialog packs title, description,
 * initial text, cancelability, cancel label and hint into a Bundle, and initView reads them back
 * into the views. The field rejects emoji and is capped at MAX_LENGTH characters, with a toast at
 * the cap. Confirm passes non-blank text to onConfirm after dismissing, and cancel dismisses and
 * calls onCancel.
 */
package com.jalvetec.iot.base.dialog

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.databinding.DDialogInputTextBinding
import com.jalvetec.iot.base.misc.inputfilter.EmojiExcludeFilter
import com.jalvetec.iot.base.toast.toastS

class InputTextDialog : BaseDialogFragment<DDialogInputTextBinding>() {
    /**
     * Also used by the length filter and the at-limit toast, so changing it moves both.
     */
    private val MAX_LENGTH = 30

    companion object {
        /**
         * Null optional strings are stored as null, which initView treats as leave the layout
         * default, except a null hint, which falls back to a not-blank prompt.
         */
        fun getInputTextDialog(
            title: String,
            describe: String?,
            editText: String?,
            cancelable: Boolean,
            cancelText: String? = null,
            editTextHint: String? = null
        ): InputTextDialog {
            val bundle = Bundle()
            val dialog = InputTextDialog()
            bundle.putString("title", title)
            bundle.putString("describe", describe)
            bundle.putString("editText", editText)
            bundle.putBoolean("cancelable", cancelable)
            bundle.putString("cancelText", cancelText)
            bundle.putString("editTextHint", editTextHint)
            dialog.arguments = bundle
            return dialog
        }
    }

    var onConfirm: ((text: String) -> Unit)? = null
    var onCancel: (() -> Unit)? = null

    override fun initView() {
        binding.centerTipCancel.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.centerTipConfirm.setOnClickListener {
            onSave()
        }
        // Replaces the listener set above, so cancel both dismisses and calls onCancel.
        binding.centerTipCancel.setOnClickListener {
            dismissAllowingStateLoss()
            onCancel?.invoke()
        }
        val title = arguments?.getString("title")
        val describe = arguments?.getString("describe")
        val editText = arguments?.getString("editText")
        // Falls back to true only when arguments are missing; a bundle without the key yields
        // false.
        val cancelable = arguments?.getBoolean("cancelable") ?: true
        val editTextHint = arguments?.getString("editTextHint")
        title?.apply { binding.centerTipTitle.text = this }
        binding.tvDescribe.isVisible = describe != null
        describe?.apply { binding.tvDescribe.text = this }
        editText?.apply { binding.edText.setText(this) }
        binding.edText.hint = editTextHint ?: getString(R.string.common_input_not_be_blank)
        isCancelable = cancelable
        // A non-cancelable dialog also hides the cancel button, leaving confirm as the only exit.
        binding.centerTipCancel.isVisible = cancelable
        val cancelText = arguments?.getString("cancelText")
        cancelText?.apply { binding.centerTipCancel.text = this }
        binding.ivClear.setOnClickListener { binding.edText.setText("") }

        binding.edText.filters = arrayOf(EmojiExcludeFilter(), InputFilter.LengthFilter(MAX_LENGTH))

        binding.edText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Fires each time the length equals the cap, for example on typing the 30th
                // character; the length filter blocks anything beyond.
                if (s?.length == MAX_LENGTH) {
                    toastS(getString(R.string.common_max_length, MAX_LENGTH))
                }
            }
        })
    }

    private fun onSave() {
        val editText = binding.edText.editableText.toString()
        // Whitespace-only input counts as blank and keeps the dialog open with a toast, but
        // non-blank text is passed on untrimmed.
        if (editText.isBlank()) {
            toastS(R.string.common_input_not_be_blank)
            return
        }
        dismissAllowingStateLoss()
        onConfirm?.invoke(editText)
    }

    override fun getViewBinding(inflater: LayoutInflater): DDialogInputTextBinding {
        return DDialogInputTextBinding.inflate(inflater)
    }

    override fun setGravity(): Int = Gravity.CENTER
}
