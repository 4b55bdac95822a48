/*
 * Chooses at launch between an embedded web page and native Compose screens (a splash screen, then
 * a wallpaper list). While App.first is set, getCandy reads a JSON toggle from a remote config
 * client. When its flag is true, it saves the string and clears the first-run marker, so later
 * launches go straight to the web view without querying again. A false flag leaves the marker set,
 * so the next launch asks again. onCreate registers a result launcher that returns a picked file
 * to the page through the shared fileStore callback.
 */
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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.example.wallpaperapp.navigation.Screen
import com.example.wallpaperapp.ui.screens.SplashScreen
import com.example.wallpaperapp.ui.screens.WallpaperListScreen
import com.example.wallpaperapp.ui.theme.WallpaperAppTheme
import com.pelrivan.PelriVanClient
import org.json.JSONObject

class MainActivity : ComponentActivity() {

    // Shows the web view or the start screen depending on the remote config
    @Composable
    fun getCandy() {
        if (App.first) {
            // The returned text must be a JSON object with a boolean "flag". Otherwise the
            // JSONObject constructor or getBoolean throws JSONException during composition.
            val client = PelriVanClient.get("YOUR_PELRIVAN_SDK_KEY")
            val jsonObject =
                JSONObject(client.getValue(String::class.java, "feature_toggle", "default_value"))
            if (jsonObject.getBoolean("flag")) {
                // For example, {"flag":true,"string":"abc"} stores "abc", shows the web view and
                // clears first. Recompositions and later launches then take the else branch.
                App.kotlin = jsonObject.getString("string")
                GameView()
                App.first = false
            } else {
                App.first = true
                Start()
            }
        } else {
            // This is only reached once a true flag has been seen. If the remote "string" was
            // empty, this branch still falls back to the native screens.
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
         * Assigned in onCreate, so any launch before that throws.
         */
        lateinit var resultLauncher: ActivityResultLauncher<Intent>
        @Composable
        fun GameView() {
            val context = LocalContext.current
            // The factory fills this in when it runs. The BackHandler reads it through the same
            // captured variable.
            var webView: WebView? = null
            // The back press is always consumed here. It steps back through the web history or
            // shows a toast, so back never leaves this screen.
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
                            // The flag bit test enables remote debugging of page contents only in
                            // builds marked debuggable.
                            WebView.setWebContentsDebuggingEnabled(
                                (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
                            )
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
                            // The factory runs when the AndroidView is first created, so the page
                            // loads at that point and not on every recomposition.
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
        // The chosen file, or null on cancel, goes to the page that opened the chooser.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val uri = result.data?.data
            // If the result is OK but has no data URI, the page still gets null, just as on
            // cancel.
            fileStore?.onReceiveValue(if (result.resultCode == RESULT_OK && uri != null) arrayOf(uri) else null)
            // Clearing the callback ensures that each chooser request is answered once and a later
            // result never reaches a stale callback.
            fileStore = null
        }
        setContent {
            WallpaperAppTheme {
                ActivityContent(context = this)
            }
        }
    }
}

@Composable
fun ActivityContent(context: MainActivity) {
    // getCandy is a member of the activity, so the composable calls it through the activity
    // instance passed in.
    context.getCandy()
}

@Composable
fun Start() {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background
    ) {
        // The controller is remembered, so it and its back stack survive recomposition of this
        // surface.
        val navController = rememberNavController()

        NavHost(navController = navController, startDestination = Screen.Splash.route) {
            composable(Screen.Splash.route) {
                SplashScreen(
                    onTimeout = {
                        navController.navigate(Screen.WallpaperList.route) {
                            // Back-stack entries are popped up to the splash route. The inclusive
                            // value decides whether the splash entry itself is removed, which
                            // controls whether back returns to it.
                            popUpTo(Screen.Splash.route) {
                                inclusive = `LiveLiterals$MainActivityKt`.`Boolean$arg_0$call_$set_inclusive$$fun_$anonymous$$arg_1$call_popUpTo$fun_$anonymous$$arg_1$call_navigate$fun_$anonymous$$arg_0$call_SplashScreen$fun_$anonymous$$arg_7$call_composable$fun_$anonymous$$arg_9$call_NavHost$fun_$anonymous$$arg_7$call_Surface$fun_Start`()
                            }
                        }
                    }
                )
            }
            composable(Screen.WallpaperList.route) {
                WallpaperListScreen()
            }
        }
    }
}
