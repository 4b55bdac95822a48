/*
 * Keeps links under the wallpaper.example HTTPS prefix inside the WebView and sends every other
 * link to an outside app through ACTION_VIEW. After each page load, it turns on third-party
 * cookies for the constructor's WebView and flushes cookies to storage.
 */
package com.example.wallpaperapp

import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.webkit.WebViewClientCompat

class GameWebViewClient(private val context: Context, private val mWeb: WebView) :
    WebViewClientCompat() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        // This is a plain string-prefix match, so http links, other hosts and the bare host with
        // no trailing slash all open outside the WebView.
        if (!request.url.toString().startsWith("https://wallpaper.example/")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                context.startActivity(intent)
            } catch (e: Exception) {
                // No app can open the link; ignore it
            }
            return true
        }
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWeb, true)
        CookieManager.getInstance().flush()
    }
}
