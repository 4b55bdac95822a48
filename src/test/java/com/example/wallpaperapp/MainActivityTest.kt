/*
 * Drives MainActivity under Robolectric against a local ConfigServer that serves the
 * feature_toggle setting, checking which screen the app picks and what it keeps in App's store.
 * Each launch points the config client at the server through the pelrivan.baseUrl property before
 * building the activity; tearDown closes the shared client for the SDK key so the next test builds
 * a new one that reads the new URL. The other tests cover the web view's link handling, the file
 * chooser and the theme's colour choice.
 */
package com.example.wallpaperapp

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.example.wallpaperapp.ui.theme.WallpaperAppTheme
import com.onesignal.OneSignal
import com.pelrivan.ConfigServer
import com.pelrivan.PelriVanClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createEmptyComposeRule()
    /**
     * ConfigServer answers only this key's path, so it must be the key the app's client is created
     * with.
     */
    private val server = ConfigServer("YOUR_PELRIVAN_SDK_KEY", "")
    private lateinit var activity: MainActivity

    // Starts MainActivity with feature_toggle's flag served; gives the web view if it shows one.
    private fun launch(flag: Boolean = false): WebView? {
        // feature_toggle's value is a JSON string holding another JSON object with flag and
        // string, so its inner quotes are escaped; the raw Kotlin string keeps those backslashes
        // as written.
        server.body = """{"feature_toggle": "{\"flag\": $flag, \"string\": \"stored\"}"}"""
        // Set before the activity is built, since PelriVanClient reads the property only in its
        // constructor.
        System.setProperty("pelrivan.baseUrl", server.baseUrl)
        // setup() runs the activity through resume, so its content, web view included, exists on
        // return.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.window.decorView.findWebView()
    }

    @After
    fun tearDown() {
        // get returns the client the test used and close removes it from the shared map, so the
        // next test does not reuse one aimed at a stopped server; if the test made none, one is
        // created and closed at once.
        PelriVanClient.get("YOUR_PELRIVAN_SDK_KEY").close()
        server.close()
    }

    @Test
    fun appStartOpensTheStoreWithFreshDefaultsAndStartsPush() {
        // Robolectric gives each test a fresh application, so the store starts empty and every
        // getter returns its default.
        assertEquals(listOf(true, "", "", 0), listOf(App.first, App.kotlin, App.user, App.scoreFun))
        App.user = "someone"
        App.scoreFun = 7
        val store = RuntimeEnvironment.getApplication().getSharedPreferences("store", Activity.MODE_PRIVATE)
        // The setters write to the store named "store", so a separate handle reads the values
        // back.
        assertEquals(listOf("someone", 7), listOf(store.getString("user", null), store.getInt("scoreFun", 0)))
        assertNotNull(OneSignal.getDeviceState())
    }

    @Test
    fun firstLaunchWithFlagFalseShowsSplashThenWallpapersThatCanBeSet() {
        // Null means no web view: with flag false the app shows its composed screens.
        assertNull(launch(flag = false))
        // The splash image is described by the app_name string resource.
        composeRule.onNodeWithContentDescription("Kometa Wallpaper").assertExists()
        // Passes the splash's 2000 ms delay, so navigation moves to the list.
        composeRule.mainClock.advanceTimeBy(3000)
        // The first cell holds R.drawable.img.
        composeRule.onAllNodesWithContentDescription("Wallpaper")[0].performClick()
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast())
        // A positive system wallpaper id shows that setResource reached WallpaperManager.
        assertTrue(WallpaperManager.getInstance(activity).getWallpaperId(WallpaperManager.FLAG_SYSTEM) > 0)
        // flag false leaves first and kotlin at their defaults.
        assertEquals(listOf(true, ""), listOf(App.first, App.kotlin))
        // The splash was popped, so back leaves the app.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun firstLaunchWithFlagTrueStoresTheStringAndShowsTheSiteWhoseHistoryBackFollows() {
        val webView = launch(flag = true)!!
        // With flag true, the served string is kept in App.kotlin and first turns false.
        assertEquals(listOf(false, "stored"), listOf(App.first, App.kotlin))
        assertEquals("https://wallpaper.example/", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        activity.onBackPressedDispatcher.onBackPressed()
        // With no history, back shows a toast and leaves the activity running.
        assertEquals("Nothing to go back to", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // Reported history makes back call goBack on the web view instead.
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(webView).goBackInvocations)
    }

    @Test
    fun laterLaunchesChooseByTheStoredStringWithoutTheConfig() {
        // With first false, the stored kotlin string alone decides: non-empty gives the web view,
        // empty gives none, and neither launch fetches.
        App.first = false
        App.kotlin = "stored"
        assertNotNull(launch())
        App.kotlin = ""
        assertNull(launch())
        assertEquals(0, server.fetches.get())
    }

    @Test
    fun linksOfOtherSitesGoToAnOutsideApp() {
        val webView = launch(flag = true)!!
        // Built directly with the activity and web view so its URL check can be called.
        val client = GameWebViewClient(activity, webView)
        // The client reads only the request's URL.
        val request = { url: String ->
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> Uri.parse(url) } as WebResourceRequest
        }
        // Same host as the loaded site, so false lets the web view load the page itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://wallpaper.example/page")))
        // Another host: true means the client took the link and started an ACTION_VIEW intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.example/")))
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(listOf(Intent.ACTION_VIEW, "https://other.example/"), listOf(intent.action, intent.dataString))
        // With no app that opens the link, it is ignored.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
        // nothing resolves, so true here shows the client catches it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.example/")))
    }

    @Test
    fun fileChooserHandsTheChosenFileOrNullOnCancelToThePage() {
        val webView = launch(flag = true)!!
        // The abstract members get fixed values; the chooser actually started is checked by its
        // action.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("*/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        val file = Uri.parse("content://file/1")
        val results = mutableListOf<List<Uri>?>()
        // Two rounds, OK with a content URI and then cancel with no data, each opening the chooser
        // anew.
        for ((code, data) in listOf(Activity.RESULT_OK to Intent().setData(file), Activity.RESULT_CANCELED to null)) {
            // The callback records the chosen URIs as a list, or null.
            shadowOf(webView).webChromeClient.onShowFileChooser(webView, { results.add(it?.toList()) }, params)
            val chooser = shadowOf(activity).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.action)
            // Delivers the result to the activity as if the picker had returned.
            shadowOf(activity).receiveResult(chooser, code, data)
            // fileStore is null again after each result, picked or cancelled.
            assertNull(MainActivity.fileStore)
        }
        // The file for OK, then null for cancel.
        assertEquals(listOf(listOf(file), null), results)
    }

    @Test
    fun themeTakesDynamicColorWhenOn() {
        // A plain ComponentActivity, so only the theme is under test.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val schemes = arrayOfNulls<ColorScheme>(2)
        activity.setContent {
            // The default dynamicColor is compared, in the assertion below, against
            // dynamicLightColorScheme.
            WallpaperAppTheme { schemes[0] = MaterialTheme.colorScheme }
            WallpaperAppTheme(dynamicColor = false) { schemes[1] = MaterialTheme.colorScheme }
        }
        composeRule.waitForIdle()
        // Only primary is compared, which tells the two schemes apart.
        assertEquals(listOf(dynamicLightColorScheme(activity).primary, lightColorScheme().primary), schemes.map { it!!.primary })
    }
}
