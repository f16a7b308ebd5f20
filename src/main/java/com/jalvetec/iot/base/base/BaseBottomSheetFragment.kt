package com.jalvetec.iot.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.misc.ViewBindingFactory

/**
 * Bottom sheet whose view is the ViewBinding named by its type argument; the sheet itself is
 * transparent (BottomSheetDialogStyle) so the layout's own background shapes it.
 */
abstract class BaseBottomSheetFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var _layout: VB? = null

    val layout: VB
        get() = _layout!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to come before the dialog is created, which is why it is set in onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val vb: VB = ViewBindingFactory.getVBFormGenericClass(javaClass, inflater, container, false)
        _layout = vb
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no old views while it has no view. layout throws until the
        // next onCreateView.
        _layout = null
    }
}
