/*
 * Shows the privacy policy in a WebView. init enables JavaScript and automatic image loading, sets
 * an overlay scrollbar style and a plain WebViewClient, then loads the hosted HTML page.
 */
package com.velritra.heartrate.function.privacy

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.base.BaseActivity
import app.base.BaseViewModel
import com.velritra.heartrate.R

class PrivacyActivity : BaseActivity<BaseViewModel>() {
    private val layoutId = R.layout.activity_privacy

    /**
     * Silences the lint warning raised by enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun init() {

        findViewById<WebView>(R.id.webView).settings.let {
            it.javaScriptEnabled =
                true
            it.loadsImagesAutomatically = true
        }
        findViewById<WebView>(R.id.webView).scrollBarStyle =
            View.SCROLLBARS_INSIDE_OVERLAY

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        findViewById<WebView>(R.id.webView).webViewClient = WebViewClient()

        val url =
            "https://firebasestorage.googleapis.com/v0/b/example-project.appspot.com/o/Privacy%20Policy.html?alt=media&token=YOUR_DOWNLOAD_TOKEN"

        findViewById<WebView>(R.id.webView).loadUrl(url)
    }

    override val viewModelClass = BaseViewModel::class.java

    override fun getLayoutId(): Int = layoutId
}
