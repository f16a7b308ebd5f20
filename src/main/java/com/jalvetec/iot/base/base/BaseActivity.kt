/*
 * Supplies a generic base activity that inflates its view binding from the subclass's type
 * argument and shares window, dialog and network helpers. onCreate runs in a fixed order: it pins
 * font scale, lets the subclass fill activityConfig, goes edge-to-edge, sets the content,
 * optionally hides system bars, then pads contentView by system-bar insets plus activityConfig's
 * extra margins. Network state flows from a ConnectivityManager callback, registered only between
 * onStart and onStop, through handleNetworkChange into the networkStatus StateFlow and the suspend
 * hooks. Loading and icon dialogs are lazily built single instances, and their hide calls swallow
 * any dismissal error.
 */
package com.jalvetec.iot.base.base

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.enableEdgeToEdge
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.drake.softinput.hasSoftInput
import com.drake.softinput.setWindowSoftInput
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.jalvetec.iot.base.dialog.IconTipDialog
import com.jalvetec.iot.base.dialog.LoadingDialog
import com.jalvetec.iot.base.ext.plus
import com.jalvetec.iot.base.misc.ActivityInstanceInfoUtil
import com.jalvetec.iot.base.misc.TooFastChecker
import com.jalvetec.iot.base.misc.ViewBindingFactory
import com.jalvetec.iot.base.permission.PermissionHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// 子类泛型传入布局文件中 ViewBinding , 父类通过泛型去inflate布局文件获得 Root View ， 并setContentView
abstract class BaseActivity<VB : ViewBinding> : AppCompatActivity() {

    /**
     * True only between onResume and onPause, so subclasses can tell whether the screen is in the
     * foreground.
     */
    protected var isVisibilityByUser = false

    /**
     * Lazy, so the service is looked up on first use; isNetworkConnected catches any failure there
     * and reports false.
     */
    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    val permissionHelper by lazy { PermissionHelper() }

    /**
     * Written only inside the synchronized layout getter; volatile keeps the cached binding
     * visible across threads.
     */
    @Volatile
    private var root: VB? = null

    /**
     * Seeded at construction, before any lifecycle callback, so collectors see a value before the
     * network callback is registered; no context exists yet, so onStart seeds it again.
     */
    private val _networkStatus = MutableStateFlow(isNetworkConnected())
    val networkStatus: StateFlow<Boolean> = _networkStatus
    /**
     * Last reported state, used to drop repeats; onStart reseeds it, so a callback that only
     * confirms the state at start emits nothing.
     */
    private var lastNetworkStatus = false

    /**
     * Passes on real changes only: if onStart read true, a following onAvailable returns early,
     * while onLost sets false, emits it and runs onNetworkDisconnected. The hooks are launched in
     * lifecycleScope, so they run on the main thread and are cancelled when the activity is
     * destroyed.
     */
    private fun handleNetworkChange(isConnected: Boolean) {
        if (isConnected == lastNetworkStatus) return
        lastNetworkStatus = isConnected
        _networkStatus.value = isConnected
        lifecycleScope.launch {
            if (isConnected) {
                onNetworkConnected()
            } else {
                onNetworkDisconnected()
            }
        }
    }

    /**
     * Called once per change to connected, never twice in a row for the same state.
     */
    protected open suspend fun onNetworkConnected() {}

    protected open suspend fun onNetworkDisconnected() {}


    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            handleNetworkChange(true)
        }

        override fun onLost(network: Network) {
            handleNetworkChange(false)
        }
    }

    /**
     * Filled by initActivityConfig during onCreate, before makeFullScreen reads isFullScreen and
     * before the insets listener reads externalWindowInspect.
     */
    protected val activityConfig = ActivityConfig()
    protected val tooFastChecker = TooFastChecker()
    /**
     * Runs after super.onCreate and before the layout is attached; values set later miss the
     * full-screen step.
     */
    protected open fun initActivityConfig(activityConfig: ActivityConfig) {}

    /**
     * The view that receives inset padding in onCreate; override to pad a child instead of the
     * layout root.
     */
    protected open val contentView: View
        get() {
            return layout.root
        }

    /**
     * Inflates on first access from the runtime class's generic binding type and caches the
     * result; if layoutInflater throws, it falls back to LayoutInflater.from(this).
     */
    val layout: VB
        @Synchronized get() {
            if (root == null) {
                root = ViewBindingFactory.getVBFormGenericClass(javaClass, try {
                    layoutInflater
                } catch (e: Throwable) {
                    null
                } ?: LayoutInflater.from(this))
            }
            return root!!
        }

    /**
     * Return false to let the system font scale apply; getResources and setAppDefaultFontScale
     * both check this.
     */
    protected open fun isSetAppDefaultFontSize(): Boolean {
        return true
    }

    /**
     * Each resource lookup forces fontScale back to 1, so a system scale of 1.3 is reset before
     * sizes resolve; the update runs only when the scale differs.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (isSetAppDefaultFontSize()) {
            val configuration = resources.configuration
            if (configuration.fontScale != 1f) {
                configuration.fontScale = 1f
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
        }
        return resources
    }

    /**
     * Also pins the application context's resources, so lookups through applicationContext see a
     * scale of 1 too.
     */
    private fun setAppDefaultFontScale(){
        if (!isSetAppDefaultFontSize()){
            return
        }
        val configuration = Configuration()
        configuration.fontScale = 1f
        applicationContext.resources.updateConfiguration(configuration, applicationContext.resources.displayMetrics)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setAppDefaultFontScale()
        super.onCreate(savedInstanceState)
        initActivityConfig(activityConfig)
        enableEdgeToEdge()
        // On API 35 and above this requests dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            windowInsetsController.isAppearanceLightStatusBars = true
        }
        setContentView(layout.root)
        makeFullScreen()
        ActivityInstanceInfoUtil.applyInfo(this)
        ActivityInstanceInfoUtil.applyScreenOrientationBeforeOnCreate(this)
        val externalWindowInspect = activityConfig.externalWindowInspect
        println("外部的Inspect $externalWindowInspect,${externalWindowInspect.isEmpty()}")
        setWindowInspect(contentView)
    }

    protected fun makeScreenOn() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    protected val windowInsetsController by lazy {
        WindowInsetsControllerCompat(window, window.decorView)
    }

    /**
     * With isFullScreen, content is laid out under the bars, the bars are hidden, and a swipe
     * shows them only temporarily.
     */
    private fun makeFullScreen() {
        if (activityConfig.isFullScreen) {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            windowInsetsController.run {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            // Below API 30, the block given to setWindowSoftInput hides the bars again whenever it
            // runs while no keyboard is showing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                setWindowSoftInput {
                    if (!hasSoftInput()) windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
    }


    /**
     * On each insets dispatch, padding is recomputed from the system-bar insets combined with
     * externalWindowInspect by the imported Rect plus, replacing earlier padding; a 24px top bar
     * with no extra margins gives top padding 24. The insets are returned unconsumed, so child
     * views still receive them.
     */
    fun setWindowInspect(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            setWindowInspect(
                v,
                Rect(bars.left, bars.top, bars.right, bars.bottom) + activityConfig.externalWindowInspect
            )
            insets
        }
    }

    private fun setWindowInspect(view: View, rect: Rect) {
        println("设置屏幕边距 $rect")
        view.setPadding(rect.left, rect.top, rect.right, rect.bottom)
    }


    /**
     * Back and outside taps cannot dismiss it, so the callback gets one answer: true for ok, false
     * for cancel. A null or blank message is omitted.
     */
    fun showAlertDialog(title: String, msg: String? = null, ok: String, cancel: String, callback: (Boolean) -> Unit) {
        showAskDialog {
            it.setCancelable(false)
            it.setTitle(title)
            if (!msg.isNullOrBlank()) {
                it.setMessage(msg)
            }
            it.setPositiveButton(ok) { _, _ ->
                callback(true)
            }
            it.setNegativeButton(cancel) { _, _ ->
                callback(false)
            }
        }
    }


    /**
     * set runs before the EditText is attached, so it can set a hint or input type; the callback
     * gets the text, possibly empty, only on confirm.
     */
    fun showInputDialog(title: String, set: ((EditText) -> Unit)? = null, callback: (String) -> Unit) {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle(title)
        val input = EditText(this)
        set?.invoke(input)
        builder.setCancelable(false)
        builder.setView(input)
        builder.setPositiveButton(
            "确定"
        ) { _, _ ->
            callback(input.text.toString())
        }
        builder.setNegativeButton("取消") { di, _ ->
            di.cancel()
        }
        builder.show()
    }


    private fun showAskDialog(set: (MaterialAlertDialogBuilder) -> Unit) {
        val builder = MaterialAlertDialogBuilder(this)
        set.invoke(builder)
        builder.show()
    }

    /**
     * callback fires on every item tap and the list stays open; set runs after the items, so it
     * can add a title and buttons.
     */
    fun showSelectDialog(
        data: Array<String>,
        checkItem: Int = 0,
        set: (MaterialAlertDialogBuilder) -> Unit,
        callback: (Int) -> Unit
    ) {
        val builder = MaterialAlertDialogBuilder(this)
        builder.setSingleChoiceItems(
            data, checkItem
        ) { _, i -> callback(i) }
        set.invoke(builder)
        builder.show()
    }


    /**
     * The default -1 equals Snackbar.LENGTH_SHORT.
     */
    protected fun showSnackBar(root: View, msg: String, duration: Int = -1) {
        Snackbar.make(root, msg, duration).show()
    }

    protected fun showSnackBar(root: View, resId: Int, duration: Int = -1) {
        Snackbar.make(root, resId, duration).show()
    }


    /**
     * One instance reused per activity, so each show overwrites the previous message and
     * cancellable setting.
     */
    private val loadingDialog by lazy { LoadingDialog() }

    protected open fun showLoading(cancellable: Boolean = false, msg: String? = null) {
        loadingDialog.message = msg
        loadingDialog.cancellable = cancellable
        loadingDialog.show(supportFragmentManager, "loading")
    }

    private val iconDialog by lazy { IconTipDialog() }

    protected fun showIconDialog(msg: String, @DrawableRes resId: Int) {
        iconDialog.resId = resId
        iconDialog.message = msg
        iconDialog.show(supportFragmentManager, "iconDialog")
    }

    /**
     * Suspends for delay milliseconds and then dismisses; if the coroutine is cancelled during the
     * delay, the dismiss is not reached.
     */
    protected suspend fun showIconDialogDelay(msg: String, @DrawableRes resId: Int, delay: Long) {
        iconDialog.resId = resId
        iconDialog.message = msg
        iconDialog.show(supportFragmentManager, "iconDialog")
        kotlinx.coroutines.delay(delay)
        hideIconDialog()
    }

    protected fun hideIconDialog() {
        try {
            iconDialog.dismissAllowingStateLoss()
        } catch (e: Throwable) {
        }
    }

    open fun hideLoading() {
        try {
            loadingDialog.dismissAllowingStateLoss()
        } catch (e: Throwable) {

        }
    }


    /**
     * Checks that the active network declares the internet capability, not that it has been
     * validated; no network, no capabilities or any exception yield false.
     */
    fun isNetworkConnected(): Boolean {
        return try {
            connectivityManager.run {
                activeNetwork?.let {
                    getNetworkCapabilities(it)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                }
            } ?: false
        } catch (e: Throwable) {
            false
        }
    }


    /**
     * Reseeds the dedup field and the flow before registering, since changes made while stopped
     * were not observed; a failed registration is only logged.
     */
    override fun onStart() {
        super.onStart()
        lastNetworkStatus = isNetworkConnected()
        _networkStatus.value = lastNetworkStatus
        try {
            connectivityManager.registerDefaultNetworkCallback(networkCallback)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Mirrors onStart, so no updates arrive while stopped; the catch covers unregistering a
     * callback that never registered.
     */
    override fun onStop() {
        super.onStop()
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        isVisibilityByUser = true
    }

    override fun onPause() {
        super.onPause()
        isVisibilityByUser = false
    }

    /**
     * Not installed by default; once called, a down touch reaching the root outside the focused
     * EditText clears its focus and hides the keyboard. Returning false leaves the touch
     * unconsumed.
     */
    fun hideKeyboardWhenTappedOutside() {
        window.decorView.rootView.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val view = currentFocus
                if (view is EditText) {
                    if (!isTouchInsideView(view, event)) {
                        view.clearFocus()
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(view.windowToken, 0)
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            false
        }
    }

    /**
     * Compares raw screen coordinates with the view's visible rectangle, so a tap on a clipped
     * part of the field counts as outside.
     */
    private fun isTouchInsideView(view: View, event: MotionEvent): Boolean {
        val outRect = Rect()
        view.getGlobalVisibleRect(outRect)
        return outRect.contains(event.rawX.toInt(), event.rawY.toInt())
    }

    protected fun startShakeAnimation(view: View) {
        // 创建动画，使其在水平方向上移动
        val animator = ObjectAnimator.ofFloat(view, "translationX", -10f, 10f, -10f, 0f)

        // 设置动画的持续时间和重复次数
        animator.repeatCount = 5 // 重复 5 次
        // repeatCount 5 means six 100 ms passes in all, about 600 ms, with REVERSE running every
        // second pass backward.
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.duration = 100 // 每次移动的时间

        // 开始动画
        animator.start()
    }
}
