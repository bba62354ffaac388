/*
 * Each test opens the site through AppTest, then calls the clients and bridge that WebViewFragment
 * installed, taken from the WebView's shadow, as a page would. The tests cover orientation and
 * status bar colour following the visited URL, and Adjust event tokens sent from the Android
 * bridge. They also cover camera and microphone grants by origin, file chooser results handed back
 * to the page, and back navigation through the web view's history. Robolectric runs no page
 * script, so every page-side call is made by hand.
 */
package fenvinor.enterprises.casino

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import kotlin.concurrent.thread

/** The site's side of the app: WebViewFragment's clients and JavaScript interface. */
class WebViewTest : AppTest() {
    @Test
    fun gamePagesRotateFreelyWithABlackStatusBar() {
        val sensors = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // The rotation-vector sensor is added before the site opens, so the fragment has one to
        // register for.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR))
        val activity = openSite()
        val fragment = activity.webViewFragment
        assertTrue(shadowOf(sensors).hasListener(fragment))
        val client = shadowOf(activity.webView).webViewClient
        // A /play/ URL is a game page, with free rotation and a black status bar; the promotions
        // page goes back to portrait and the app's base colour.
        client.doUpdateVisitedHistory(activity.webView, "https://app.samplebrand.de/play/book-of-dead", false)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.requestedOrientation)
        assertEquals(Color.BLACK, activity.window.statusBarColor)
        client.doUpdateVisitedHistory(activity.webView, "https://app.samplebrand.de/promotions", false)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(ContextCompat.getColor(activity, R.color.baseColor), activity.window.statusBarColor)
        // Leaving the web view stops the rotation sensor.
        activity.goto(R.id.SplashFragment)
        // Idling lets the navigation finish, so the fragment's teardown has unregistered the
        // listener before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shadowOf(sensors).hasListener(fragment))
    }

    @Test
    @Config(shadows = [TestShadows.AdjustCalls::class])
    fun androidBridgeTracksEventsAndAnswersIsAndroid() {
        val activity = openSite()
        val bridge = shadowOf(activity.webView).getJavascriptInterface("Android")
        // Finds the method by name with one String parameter per argument and checks that it
        // carries @JavascriptInterface, since a WebView exposes only annotated methods to the
        // page. Then it invokes the method.
        fun call(name: String, vararg args: String) = bridge.javaClass
            .getMethod(name, *args.map { String::class.java }.toTypedArray())
            .also { assertTrue(it.isAnnotationPresent(JavascriptInterface::class.java)) }
            .invoke(bridge, *args)
        // The shadow's event list is static and kept across tests, so it is emptied first.
        TestShadows.AdjustCalls.events.clear()
        for (event in listOf("login", "registration", "first_time_deposit", "deposit", "logout", "jackpot")) {
            call("postMessage", """{"event":"$event"}""")
        }
        // Method.invoke would rethrow any exception from the bridge, so this passes only if
        // malformed JSON is absorbed.
        call("postMessage", "not json")
        // Six events and one bad message yield five tokens in call order, so not every event is
        // tracked.
        assertEquals(listOf("hs64wn", "yiq7xo", "6gbyhd", "ok2j6v", "fg93pe"), TestShadows.AdjustCalls.events)
        // The page calls the bridge on its own thread; the web view answers on the UI thread.
        thread { call("isAndroid") }.join()
        // The answer is posted to the main looper, so nothing is evaluated until the looper is
        // idled.
        assertNull(shadowOf(activity.webView).lastEvaluatedJavascript)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("javascript:receiveDataFromAndroid()", shadowOf(activity.webView).lastEvaluatedJavascript)
        // handleHtml is only checked to be annotated and not to throw.
        call("handleHtml", "<html></html>")
    }

    @Test
    fun cameraAndMicrophoneOnlyForHttpsBrandHosts() {
        val client = shadowOf(openSite().webView).webChromeClient
        // Only https origins whose host is the brand domain or a subdomain of it are granted.
        // Plain http is denied, and so is a host that merely starts with the brand domain.
        val origins = mapOf(
            "https://samplebrand.example/" to true, "https://live.samplebrand.example/" to true,
            "http://samplebrand.example/" to false, "https://samplebrand.example.other.test/" to false,
            "https://other.test/" to false)
        for ((origin, granted) in origins) {
            // answer stays null if the client neither grants nor denies, which fails the
            // comparison.
            var answer: Boolean? = null
            client.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
                override fun grant(resources: Array<String>) { answer = true }
                override fun deny() { answer = false }
            })
            assertEquals(origin, granted, answer)
        }
    }

    @Test
    @Config(shadows = [TestShadows.ChooserResult::class])
    fun fileChooserHandsThePickedFileOrNullBackToThePage() {
        val activity = openSite()
        val chooser = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        val params = object : WebChromeClient.FileChooserParams() {
            override fun createIntent() = chooser
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
        }
        val received = mutableListOf<List<Uri>?>()
        // There are two rounds: a picked photo with RESULT_OK, then no data with RESULT_CANCELED.
        // The callback stores it?.toList(), so a null array from ChooserResult's parseResult
        // arrives as null.
        for (picked in listOf(Intent().setData(Uri.parse("content://media/photo.jpg")), null)) {
            // Returning true tells the WebView the callback is kept and will be answered later.
            assertTrue(shadowOf(activity.webView).webChromeClient
                .onShowFileChooser(activity.webView, { received += it?.toList() }, params))
            assertEquals(chooser, shadowOf(activity).nextStartedActivityForResult.intent)
            shadowOf(activity).receiveResult(chooser, if (picked != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, picked)
        }
        assertEquals(listOf(Uri.parse("content://media/photo.jpg")), received[0])
        assertNull(received[1])
    }

    @Test
    fun backGoesBackOnlyWhenTheWebViewHasHistory() {
        val activity = openSite()
        val web = shadowOf(activity.webView)
        // With only the current page in history the web view can't go back, so back is not handed
        // to it.
        web.pushEntryToHistory(web.lastLoadedUrl)
        activity.onBackPressed()
        assertEquals(0, web.goBackInvocations)
        // A second entry makes going back possible, and back now calls goBack once.
        web.pushEntryToHistory("https://app.samplebrand.de/casino")
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
    }
}
