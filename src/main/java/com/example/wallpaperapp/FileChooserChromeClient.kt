/*
 * Sends a page's file-input request to the system content picker and parks the WebView callback in
 * MainActivity.fileStore, where the launcher's result handler answers it.
 */
package com.example.wallpaperapp

import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

class FileChooserChromeClient : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        MainActivity.fileStore = filePathCallback
        val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        MainActivity.resultLauncher.launch(contentSelectionIntent)
        // Returning true tells WebView that the callback will be invoked, so it must be called
        // exactly once, even when the pick is cancelled.
        return true
    }
}
