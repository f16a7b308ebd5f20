package com.jalvetec.iot.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.jalvetec.iot.base.dialog.LoadingDialog
import com.jalvetec.iot.base.misc.TooFastChecker
import com.jalvetec.iot.base.misc.ViewBindingFactory
import com.jalvetec.iot.base.permission.PermissionHelper

/**
 * Fragment whose view is the ViewBinding named by its type argument, inflated by reflection as
 * BaseActivity does; init runs once the view exists.
 */
abstract class BaseBindFragment<VB : ViewBinding> : Fragment() {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    protected val TAG: String = javaClass.simpleName

    protected val tooFastChecker = TooFastChecker()

    private var _layout: VB? = null

    /**
     * Valid from onCreateView on; kept after onDestroyView, as RecordMindFragment tears its WebView
     * down through it in onDestroy.
     */
    val layout: VB
        get() = _layout!!

    /**
     * Lazy: the helper is made on first use.
     */
    private val helper by lazy { PermissionHelper() }

    /**
     * One dialog is made and reused for every showLoading.
     */
    private val loadingDialog by lazy { LoadingDialog() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding class comes from the subclass's type argument, so VB has to be a concrete
        // binding class there.
        val vb: VB = ViewBindingFactory.getVBFormGenericClass(javaClass, inflater, container, false)
        _layout = vb
        return vb.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super so the view is fully set up before init.
        init(savedInstanceState)
    }

    abstract fun init(savedInstanceState: Bundle?)

    fun getPermissionHelper(): PermissionHelper = helper

    protected open fun showLoading(cancellable: Boolean = false, msg: String? = null) {
        loadingDialog.message = msg
        loadingDialog.cancellable = cancellable
        // The child fragment manager ties the dialog to this fragment's lifecycle.
        loadingDialog.show(childFragmentManager, "loading")
    }

    open fun hideLoading() {
        try {
            // Allows state loss so it can run after state is saved. Any error is ignored, so
            // hideLoading can be called at any time.
            loadingDialog.dismissAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    protected fun showSnackBar(root: View, @StringRes resId: Int) {
        Snackbar.make(root, resId, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Pads the view by the system-bar insets, as BaseActivity.setWindowInspect does.
     */
    fun setWindowInspect(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            // The insets are passed on, not consumed, so child views still get them.
            insets
        }
    }
}
