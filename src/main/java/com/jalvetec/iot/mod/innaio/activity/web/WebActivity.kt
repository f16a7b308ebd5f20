/*
 * Shows one web page with a top bar: openWebPage packs the URL into an Intent extra, and
 * onWebViewInit reads it back and loads it only when it is not blank. After each page finishes
 * loading, the page's title is copied into the top bar, and the back icon calls onBackPressed. The
 * JavaScript bridge under the name androidJs is a plain Any instance.
 */
package com.jalvetec.iot.mod.innaio.activity.web

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.jalvetec.iot.libs.web.compat.BaseWebActivity
import com.jalvetec.iot.libs.web.compat.LaipicWebViewCompat
import com.jalvetec.iot.mod.innaio.databinding.ActivityWebBinding

class WebActivity : BaseWebActivity<ActivityWebBinding> () {

    companion object {

        const val KEY_URL = "URL"

        fun openWebPage(context: Context, url: String) {
            Intent(context, WebActivity::class.java).apply {
                this.putExtra(KEY_URL, url)
                context.startActivity(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.ivBack.setOnClickListener { onBackPressed() }
        // The title is read again after every finished load, so it follows links the user opens
        // inside the page.
        layout.webview.setOnPageLoadFinish {
            layout.clTopbar.tvTitle.text = layout.webview.getWebTitle()
        }
    }

    override val webView: LaipicWebViewCompat get() = layout.webview

    override val jsInterface: Any = Any()

    override val jsInterfaceName: String = "androidJs"

    override fun onWebViewInit() {
        intent?.getStringExtra(KEY_URL)?.let {
            if(it.isNotBlank()) {
                layout.webview.loadWebUrl(it)
            }
        }
    }

}
