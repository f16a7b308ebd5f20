/*
 * A FrameLayout that inflates a base layout and places a SystemWebView in its container. That
 * layout also holds loading and mask overlays. Every IWebView call is passed on to the inner view.
 * The page-load-start, page-load-finish and debug-view callbacks are wrapped. After the caller's
 * callback returns, the wrapper shows or hides the loading overlay or shows the mask.
 */
package com.jalvetec.iot.libs.web.compat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.jalvetec.iot.libs.web.compat.webview.IWebView
import com.jalvetec.iot.libs.web.compat.webview.SystemWebView

class LaipicWebViewCompat(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), IWebView {

    /**
     * It is inflated with a null parent, so the root's XML layout params are ignored, and init
     * supplies match_parent params instead.
     */
    private val baseView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.layout_laipic_base_webview, null, false)
    }

    private val installView : View by lazy {
         baseView.findViewById<View>(R.id.ffCoreInstalling)!!
    }

    /**
     * This is looked up lazily on first use, and the !! throws if the layout lacks this id.
     */
    private val loadingView: ViewGroup by lazy {
        baseView.findViewById<ViewGroup>(R.id.ffLoading)!!
    }

    private val maskView : View by lazy {
        baseView.findViewById<View>(R.id.ffMask)!!
    }

    /**
     * This is the same object that was added to the container, held here through its IWebView
     * interface.
     */
    private val webView: IWebView

    init {
        // Inflated without a parent and added here at match_parent in both dimensions.
        addView(baseView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        // createWebView must return a View that also implements IWebView, or the cast below throws
        // ClassCastException during construction.
        val webView = createWebView()
        baseView.findViewById<FrameLayout>(R.id.container)!!.addView(webView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        this.webView = webView as IWebView
    }

    private fun createWebView(): View {
        return SystemWebView(context)
    }

    override fun initWebView(jsInterface: Any?, name: String?) {
        webView.initWebView(jsInterface, name)
    }

    override fun executeJavascript(cmd: String, addJsPrefix: Boolean) {
        webView.executeJavascript(cmd, addJsPrefix)
    }

    override fun loadWebUrl(url: String) {
        webView.loadWebUrl(url)
    }

    override fun canGoBack(): Boolean = webView.canGoBack()
    override fun goBack() = webView.goBack()
    override fun refresh() = webView.refresh()

    override fun getWebUrl(): String? = webView.getWebUrl()

    override fun onPause() = webView.onPause()
    override fun onResume() = webView.onResume()
    override fun onDestroy() = webView.onDestroy()
    override fun clearCache() = webView.clearCache()

    override fun setOnPageLoadFinish(callback: () -> Unit) {
        // The overlay is hidden only after the caller's callback returns, so if that callback
        // throws, the loading view stays visible.
        webView.setOnPageLoadFinish {
            callback()
            loadingView.visibility = View.GONE
        }
    }

    override fun setOnPageLoadStart(callback: () -> Unit) {
        // Loading becomes visible after the caller's start callback has run.
        webView.setOnPageLoadStart {
            callback()
            loadingView.visibility = View.VISIBLE
        }
    }

    override fun getWebTitle(): String = webView.getWebTitle()

    override fun pageDown(): Boolean = webView.pageDown()

    override fun pageUp(): Boolean = webView.pageUp()

    override fun evaluateJavascript(js: String, callback: (String) -> Unit) = webView.evaluateJavascript(js, callback)

    override fun setUserAgent(agent: String) = webView.setUserAgent(agent)

    override fun setCookie(domain: String?, cookie: String) = webView.setCookie(domain, cookie)

    override fun setHeaders(headers: HashMap<String, String>) = webView.setHeaders(headers)

    override fun getCookie(domain: String?): String? = webView.getCookie(domain)

    override fun setOnDebugViewAdd(callback: () -> Unit) {
        // Once a debug view is reported, the mask overlay is shown and is never hidden by this
        // class.
        webView.setOnDebugViewAdd {
            callback()
            maskView.visibility = View.VISIBLE
        }
    }

    override fun loadContent(content: String) = webView.loadContent(content)
}
