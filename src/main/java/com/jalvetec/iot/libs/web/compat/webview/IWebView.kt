package com.jalvetec.iot.libs.web.compat.webview

import java.util.HashMap

/**
 * Engine-neutral web view API. The default arguments declared here apply to every call made
 * through this type; overriding implementations cannot redeclare them.
 */
interface IWebView {

    /**
     * 注册 js 交互能力
     */
    fun initWebView(jsInterface: Any? = null, name: String? = null)

    /**
     * 执行 js 命令，addJsPrefix 为 true 时自动加上 javascript: 前缀
     */
    fun executeJavascript(cmd: String, addJsPrefix: Boolean = true)

    /**
     * 执行 js 并获取返回值
     */
    fun evaluateJavascript(js: String, callback: (String) -> Unit)

    /**
     * 根据 url 加载页面
     */
    fun loadWebUrl(url: String)

    /**
     * 设置UA
     */
    fun setUserAgent(agent: String)

    /**
     * 设置 cookie
     */
    fun setCookie(domain: String?, cookie: String)

    /**
     * 获取Cookie
     */
    fun getCookie(domain: String?): String?

    /**
     * 设置 Headers
     */
    fun setHeaders(headers: HashMap<String, String>)

    /**
     * 页面刷新
     */
    fun refresh()

    /**
     * 是否可以后退
     */
    fun canGoBack(): Boolean

    /**
     * 后退
     */
    fun goBack()

    /**
     * 获取当前 url
     */
    fun getWebUrl(): String?

    /**
     * Activity#onPause
     */
    fun onPause()

    /**
     * Activity#onResume
     */
    fun onResume()

    /**
     * Activity#onDestroy
     */
    fun onDestroy()

    /**
     * 清理缓存
     */
    fun clearCache()

    /**
     * Only the latest callback is kept by implementations that store it in a single field.
     */
    fun setOnPageLoadFinish(callback: () -> Unit)

    fun setOnPageLoadStart(callback: () -> Unit)

    /**
     * Optional hook; SystemWebView ignores it.
     */
    fun setOnDebugViewAdd(callback: () -> Unit)

    /**
     * 页面向上滚动
     */
    fun pageUp(): Boolean

    /**
     * 页面向下滚动
     */
    fun pageDown(): Boolean

    /**
     *  获取 web 页面的 title
     */
    fun getWebTitle(): String

    /**
     * 加载原始文本内容
     */
    fun loadContent(content: String)
}
