/*
 * Adapts the platform WebView to the IWebView contract. initWebView must run first: it sets up the
 * view's settings and installs the chrome and page clients. Those clients send console output to
 * the log, pass permission prompts to WebViewHelper and fire the stored start and finish
 * callbacks. It also sets the flag that loadWebUrl checks. Headers given to setHeaders are kept
 * and sent with each later loadWebUrl call, while most other methods hand off directly to WebView
 * or the CookieManager.
 */
package com.jalvetec.iot.libs.web.compat.webview

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.libs.web.compat.WebviewCore

import java.util.HashMap

class SystemWebView(context: Context) : WebView(context), IWebView {
    /**
     * Set only at the end of initWebView; while it is false, loadWebUrl throws instead of loading.
     */
    private var isCallInit = false
    private var loadUrl: String? = null
    private var onLoadFinish: (() -> Unit)? = null
    private var onStartLoad: (() -> Unit)? = null
    /**
     * Replaced as a whole by setHeaders and passed with every loadWebUrl call, so headers set
     * after a load take effect only from the next loadWebUrl.
     */
    private val extraHeaders: HashMap<String, String> = HashMap()
    /**
     * Built on first access, which happens in initWebView at the latest, when the permission
     * helper is registered.
     */
    private val webViewHelper by lazy {
        WebViewHelper(context)
    }

    override fun initWebView(jsInterface: Any?, name: String?) {
        // Third-party cookies are accepted for this view only; cookie storage itself goes through
        // the shared CookieManager.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        val settings = this.settings
        settings.domStorageEnabled = true
        settings.userAgentString = WebviewCore.USER_AGENT
        settings.mediaPlaybackRequiresUserGesture = false
        println("设备UserAgent ${WebviewCore.USER_AGENT}")

        settings.javaScriptEnabled = true
        settings.allowFileAccessFromFileURLs = true

        // The JS bridge is added only when both the object and the name are given, so a bare
        // initWebView() adds none.
        if (jsInterface != null && name != null) {
            addJavascriptInterface(jsInterface, name)
        }

        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                CLSLogger.writeToLog("Console: ${consoleMessage?.message()}")
                return super.onConsoleMessage(consoleMessage)
            }

            // Permission prompts from page content are answered asynchronously by the helper,
            // which grants or denies the request later.
            override fun onPermissionRequest(request: PermissionRequest?) {
                webViewHelper.handleWebPermissionRequest(request)
            }
        }

        webViewClient = object : WebViewClient() {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?,
            ): Boolean {
                // Returning true stops the navigation inside this view; false lets the WebView
                // load the URL itself.
                return checkNeedOverride(request?.url?.toString())
            }

            private fun checkNeedOverride(url: String?): Boolean {
                // Any URL not starting with "http" is swallowed, for example a "tel:" link, while
                // both http and https load normally; a null URL is not overridden.
                return if (url != null && !url.startsWith("http")) {
                    println("接收到第三方的Scheme $url")
                    return true
                } else {
                    false
                }
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                // The finish callback fires only when progress has reached 100, so a finish
                // reported at lower progress is ignored.
                if (view.progress == 100) {
                    onLoadFinish?.invoke()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onStartLoad?.invoke()
            }

        }

        // From here on, loadWebUrl is allowed.
        isCallInit = true
        webViewHelper.registerPermissionHelper()
    }

    override fun executeJavascript(cmd: String, addJsPrefix: Boolean) {
        // With the prefix, "alert(1)" is sent as "javascript:alert(1)"; the result is only
        // printed, not returned.
        evaluateJavascript(if (addJsPrefix) "javascript:$cmd" else cmd) {
            println("执行JS($cmd)返回 $it")
        }
    }

    override fun evaluateJavascript(js: String, callback: (String) -> Unit) {
        // Calls the platform method and adapts the Kotlin lambda to its value callback, passing on
        // the result string unchanged.
        super.evaluateJavascript(js) {
            callback.invoke(it)
        }
    }

    override fun loadWebUrl(url: String) {
        if (!isCallInit) {
            throw IllegalStateException("请先调用initWebView")
        }
        loadUrl = url
        // This is WebView's loadUrl method with extra headers, not the field of the same name.
        this.loadUrl(url, extraHeaders)
    }

    override fun setUserAgent(agent: String) {
        settings.userAgentString = agent
    }

    override fun setCookie(domain: String?, cookie: String) {
        CookieManager.getInstance().setCookie(domain, cookie)
    }

    override fun getCookie(domain: String?): String? {
        return CookieManager.getInstance().getCookie(domain)
    }

    override fun setHeaders(headers: HashMap<String, String>) {
        // Clearing first makes this a replacement rather than a merge, so keys missing from the
        // new map are dropped.
        extraHeaders.clear()
        extraHeaders.putAll(headers)
    }

    override fun refresh() {
        reload()
    }

    override fun getWebUrl(): String? {
        return this.url
    }

    override fun onDestroy() {
        destroy()
    }

    override fun clearCache() {
        // Passing true also clears cached files on disk, not only the in-memory cache.
        clearCache(true)
    }

    override fun setOnPageLoadFinish(callback: () -> Unit) {
        onLoadFinish = callback
    }

    override fun setOnPageLoadStart(callback: () -> Unit) {
        onStartLoad = callback
    }

    override fun setOnDebugViewAdd(callback: () -> Unit) {
        // NO Op
    }

    override fun pageDown(): Boolean {
        // Passing true jumps straight to the bottom instead of scrolling half a page; the return
        // value tells whether the page scrolled.
        return pageDown(true)
    }

    override fun pageUp(): Boolean {
        return pageUp(true)
    }

    override fun getWebTitle(): String {
        // Returns an empty string when the page has no title yet.
        return title ?: ""
    }

    override fun loadContent(content: String) {
        // The content is HTML-escaped and wrapped in a pre block, so any markup in it shows as
        // literal text with its line breaks kept.
        loadDataWithBaseURL(
            null,
            """
            <html>
            <head>
                <meta charset="UTF-8">
                <meta name="viewport" content="width=device-width, initial-scale=1.0">
                <style>
                    body { 
                        font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', sans-serif; 
                        margin: 16px; 
                        line-height: 1.6; 
                        color: #333;
                        font-size: 14px;
                    }
                    pre { 
                        white-space: pre-wrap; 
                        word-wrap: break-word; 
                        font-family: inherit;
                    }
                </style>
            </head>
            <body>
                <pre>${TextUtils.htmlEncode(content)}</pre>
            </body>
            </html>
        """.trimIndent(),
            "text/html; charset=UTF-8",
            "UTF-8",
            null
        )
    }

}
