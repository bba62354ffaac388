package fenvinor.enterprises.casino

import android.webkit.CookieManager
import fenvinor.enterprises.casino.appConfig.Config
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/**
 * The start, not part of the test run: launches the app in Robolectric as the launcher does, with
 * Config.ENDPOINT at -Dendpoint (the stand-in in stubs/) and an optional push -Dlink, and prints
 * what the screen shows once the config has answered and the loader has had its 3 s.
 */
class StartApp : AppTest() {
    @Test
    fun start() {
        // Replaces AppTest's MockWebServer address, which gets no queued answers here.
        Config.getInstance().ENDPOINT = System.getProperty("endpoint", "http://127.0.0.1:8080")
        val activity = launch(System.getProperty("link")).get()
        awaitConfig(activity)
        val loader = activity.findViewById<android.view.View>(R.id.loader)
        println("loader:       " + if (loader.visibility == android.view.View.VISIBLE) "visible" else "hidden")
        println("destination:  " + activity.destination()?.let { activity.resources.getResourceEntryName(it) })
        // The lines after this apply only once the web view is shown.
        if (activity.destination() != R.id.WebViewFragment) return
        println("web view URL: " + shadowOf(activity.webView).lastLoadedUrl)
        println("cookies:      " + CookieManager.getInstance().getCookie("https://samplebrand.example/"))
        // %08X prints alpha too: black prints as #FF000000.
        println("status bar:   #%08X".format(activity.window.statusBarColor))
        println("orientation:  " + activity.requestedOrientation)
    }
}
