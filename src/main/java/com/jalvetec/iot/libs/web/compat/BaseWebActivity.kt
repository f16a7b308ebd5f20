/*
 * Base activity that ties a LaipicWebViewCompat to the activity lifecycle. onCreate sets up the
 * view with the subclass's JS interface, clears the cache once if WebviewCore.isClearCache asks
 * for it, and then hands off to onWebViewInit. Pause, resume and destroy are passed on to the
 * view.
 */
package com.jalvetec.iot.libs.web.compat

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.base.BaseActivity

abstract class BaseWebActivity<VB : ViewBinding> : BaseActivity<VB>() {

    abstract val jsInterface: Any?
    abstract val jsInterfaceName: String
    abstract val webView: LaipicWebViewCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subclass's abstract properties are read here, so they must be ready once
        // super.onCreate has returned.
        webView.initWebView(jsInterface, jsInterfaceName)
        tryCleanCache()
        onWebViewInit()
    }
    abstract fun onWebViewInit()

    protected fun tryCleanCache() {
        val isClearCache = WebviewCore.isClearCache
        println("是否需要清除浏览器缓存 $isClearCache")
        if (isClearCache) {
            // The flag is reset before clearing, so only the first activity created after it was
            // set clears the cache.
            WebviewCore.isClearCache = false
            webView.clearCache()
        }
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onDestroy() {
        // The web view is torn down before the base class's own destroy handling runs.
        webView.onDestroy()
        super.onDestroy()
    }

}
