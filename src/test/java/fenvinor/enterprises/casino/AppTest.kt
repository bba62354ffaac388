package fenvinor.enterprises.casino

import android.os.Looper
import android.webkit.WebView
import androidx.navigation.Navigation
import com.google.firebase.FirebaseApp
import fenvinor.enterprises.casino.appConfig.Config
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Starts the app as the launcher does, with a MockWebServer playing the config API. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val server = MockWebServer()

    @Before
    fun pointConfigAtServer() {
        server.start()
        // Without the trailing slash, the request path is exactly the /config that SiteTest
        // checks.
        Config.getInstance().ENDPOINT = server.url("/").toString().removeSuffix("/")
        // Config is one shared instance, and SiteTest shows the answer rewrites API_LANG. Each
        // test resets these fields before the app reads them.
        Config.getInstance().DOMAIN = ""
        Config.getInstance().API_LANG = "en"
    }

    @After
    fun stopServer() {
        server.shutdown()
        // FirebaseApp instances outlive the test, so they are cleared for the next app start to
        // initialize again.
        FirebaseApp.clearInstancesForTest()
        // Robolectric calls no resetter on a test's own shadows; the next test's start is counted afresh.
        TestShadows.AdjustCalls.starts.clear()
    }

    fun launch(link: String? = null): ActivityController<MainActivity> {
        val context = RuntimeEnvironment.getApplication()
        // This is null unless the manifest declares a launcher activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        link?.let { intent.putExtra("link", it) }
        // setup() runs create, start, resume and visible in turn.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    }

    /**
     * Each queued answer serves one request, in order.
     */
    fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    fun country(code: String) = answer("""{"status":true,"message":"","code":200,"data":{"country":"$code","language":"en"}}""")

    /** Waits for the config answer to reach MainActivity, then for the 3 s loader. */
    fun awaitConfig(activity: MainActivity, waitMillis: Long = 5000) {
        val deadline = System.currentTimeMillis() + waitMillis
        // Real time passes, because the answer arrives off the main looper. On an error answer
        // casinoUrl stays empty and the whole waitMillis is spent.
        while (activity.casinoUrl.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // The paused main looper clock is advanced by hand for the loader's delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
    }

    /** Starts the app with the config API answering [code], and waits until the site is open. */
    fun openSite(code: String = "de", link: String? = null): MainActivity {
        country(code)
        val activity = launch(link).get()
        awaitConfig(activity)
        return activity
    }

    /**
     * Null when the nav controller has no current destination.
     */
    fun MainActivity.destination() =
        Navigation.findNavController(this, R.id.nav_host_fragment_content_main).currentDestination?.id

    val MainActivity.webView: WebView get() = findViewById(R.id.frg_webview)
}
