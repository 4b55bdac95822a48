package com.example.wallpaperapp

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.pelrivan.PelriVanClient
import com.example.wallpaperapp.ui.theme.WallpaperAppTheme
import org.json.JSONObject

/**
 * Hosts the start screen or the web view, chosen by a remote config flag.
 */
class MainActivity : ComponentActivity() {

    // Shows the web view or the start screen depending on the remote config
    @Composable
    fun getCandy() {
        if (App.first) {
            // The config value must parse as a JSON object holding a boolean "flag". When that
            // flag is true it must also hold a string "string". getBoolean and getString throw if
            // a key is missing.
            val client = PelriVanClient.get("YOUR_PELRIVAN_SDK_KEY")
            val jsonObject =
                JSONObject(client.getValue(String::class.java, "feature_toggle", "default_value"))
            if (jsonObject.getBoolean("flag")) {
                val pref = jsonObject.getString("string")
                App.kotlin = pref
                GameView()
                // Once the flag is seen true, later calls skip the config lookup and choose the
                // screen by App.kotlin alone.
                App.first = false
            } else {
                App.first = true
                Start()
            }
        } else {
            // An empty App.kotlin means no string was stored, so the start screen is shown.
            if (App.kotlin != "") {
                GameView()
            } else {
                Start()
            }
        }
    }

    companion object {
        @JvmField
        var fileStore: ValueCallback<Array<Uri>>? = null
        /**
         * Must be initialized before any page opens a file chooser. Reading an unset lateinit
         * throws.
         */
        lateinit var resultLauncher: ActivityResultLauncher<Intent>
        @Composable
        fun GameView() {
            val context = LocalContext.current as MainActivity
            var webView: WebView? = null
            // Back steps through the web history first. When there is no history, back is consumed
            // and only shows a toast, so the activity stays open.
            BackHandler {
                if (webView?.canGoBack() == true) {
                    webView?.goBack()
                } else {
                    Toast.makeText(
                        context,
                        "Nothing to go back to",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                AndroidView(
                    factory = { context ->
                        WebView(context).apply {
                            // Remote debugging is on only in debuggable builds.
                            WebView.setWebContentsDebuggingEnabled(
                                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                            )
                            // The client receives this web view so it can enable third-party
                            // cookies on it.
                            webViewClient = GameWebViewClient(context, this)
                            webChromeClient = FileChooserChromeClient()
                            settings.apply {
                                javaScriptEnabled = true
                                layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
                                domStorageEnabled = true
                                allowContentAccess = true
                                allowFileAccess = false
                                setGeolocationEnabled(true)
                                setSupportMultipleWindows(true)
                            }
                            webView = this
                            settings.javaScriptCanOpenWindowsAutomatically = true
                            CookieManager.getInstance().setAcceptCookie(true)
                            loadUrl("https://wallpaper.example/")
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            WallpaperAppTheme {
                ActivityContent(context = this)
            }
        }
    }
}
