/*
 * Boots the app the way a launcher would: it finds the launcher activity from the package's launch
 * intent, runs it through its lifecycle, lets the splash time pass, then judges which screen is up
 * and saves a PNG of the window. A web view anywhere in the view tree wins, then any node
 * described as Wallpaper, otherwise the splash.
 */
package com.example.wallpaperapp

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

// The web view in this view's tree, if any.
fun View.findWebView(): WebView? = this as? WebView
    ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findWebView() } }

/**
 * The README's start, not a test: App and the launcher activity start from the manifest, the
 * splash times out, and the screen shown is printed and saved.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val composeRule = createEmptyComposeRule()

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        // Non-null only if the manifest declares a launcher activity; the !! turns a missing one
        // into an immediate failure.
        val launch = application.packageManager.getLaunchIntentForPackage(application.packageName)!!
        // Loaded by name, so this keeps working whichever activity the manifest names.
        val launcher = Class.forName(launch.component!!.className).asSubclass(Activity::class.java)
        // setup() runs create, start and resume and makes the activity visible, so the window has
        // a laid-out decor view.
        val activity = Robolectric.buildActivity(launcher, launch).setup().get()
        // 3000 ms on the Compose clock passes the splash's 2000 ms delay.
        composeRule.mainClock.advanceTimeBy(3000)
        val view = activity.window.decorView
        val webView = view.findWebView()
        val screen = when {
            // lastLoadedUrl is the URL of the last loadUrl call seen by the shadow.
            webView != null -> "the web view, at ${shadowOf(webView).lastLoadedUrl}"
            composeRule.onAllNodesWithContentDescription("Wallpaper").fetchSemanticsNodes().isNotEmpty() -> "the wallpaper list"
            else -> "the splash"
        }
        // NATIVE graphics mode makes draw produce real pixels; the size comes from the laid-out
        // window, and createBitmap throws for a width or height of zero.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Relative to the working directory; the target directory must exist already.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("The app shows $screen; picture saved to target/screen.png")
    }
}
