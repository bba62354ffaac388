/*
 * Runs the config round trip against the mock server. The app posts a form to /config, and the
 * answered country picks the site domain and the language. The web view fragment then loads the
 * site with the push link's path. A false status or an HTTP error leaves the app on the splash
 * behind the loader.
 */
package fenvinor.enterprises.casino

import android.view.View
import android.webkit.WebSettings
import fenvinor.enterprises.casino.appConfig.Config
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SiteTest : AppTest() {
    @Test
    fun configPicksTheCountrysSiteAndTheWebViewOpensIt() {
        val activity = openSite("at", link = "/promo")
        val request = server.takeRequest()
        assertEquals("POST /config", "${request.method} ${request.path}")
        // The form body is compared verbatim, so field order and encoding both count.
        assertEquals("website=casino&lang=en&device=mobile&app=android_casino&app_version=205116", request.body.readUtf8())
        assertEquals("de", Config.getInstance().API_LANG)
        assertEquals(R.id.WebViewFragment, activity.destination())
        // The URL is domain .com/de for at, then the link path /promo, then
        // /?app=android_wrapper_casino.
        assertEquals("https://app.samplebrand.com/de/promo/?app=android_wrapper_casino", shadowOf(activity.webView).lastLoadedUrl)

        val settings = activity.webView.settings
        assertTrue(settings.javaScriptEnabled && settings.domStorageEnabled)
        assertEquals(WebSettings.LOAD_NO_CACHE, settings.cacheMode)
        assertTrue(settings.userAgentString.endsWith("Mobile Safari/537.36"))
        val loader = activity.findViewById<View>(R.id.loader)
        assertEquals(View.VISIBLE, loader.visibility)
        // The shadow WebView loads nothing, so the page's end is signalled by calling the client
        // directly.
        shadowOf(activity.webView).webViewClient.onPageFinished(activity.webView, shadowOf(activity.webView).lastLoadedUrl)
        assertEquals(View.GONE, loader.visibility)
    }

    @Test
    fun otherCountriesKeepTheirCodeAsLanguage() {
        val activity = openSite("ro")
        assertEquals("ro", Config.getInstance().API_LANG)
        assertEquals("https://app.samplebrand.ro/?app=android_wrapper_casino", shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun aFalseStatusOrAnHttpErrorKeepsTheLoader() {
        answer("""{"status":false,"message":"no country","code":403,"data":null}""")
        // The two queued answers are taken one per launch, in order.
        server.enqueue(MockResponse().setResponseCode(500))
        repeat(2) {
            val activity = launch().get()
            // casinoUrl stays empty here, so the wait runs to its full 1 s deadline.
            awaitConfig(activity, 1000)
            assertEquals("", activity.casinoUrl)
            assertEquals(R.id.SplashFragment, activity.destination())
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader).visibility)
        }
    }
}
