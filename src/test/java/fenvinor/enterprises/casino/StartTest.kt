/*
 * Startup checks. The first screen is the splash under the loader, in portrait. A push token
 * reaches the messaging service's log and the app subscribes to the casino topic, and music volume
 * is muted while paused and restored afterwards. An Adjust attribution is stored and turned into
 * cookies for the site. Shadows from TestShadows record Adjust and Firebase calls only in the
 * tests that name them in @Config.
 */
package fenvinor.enterprises.casino

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import com.adjust.sdk.AdjustAttribution
import fenvinor.enterprises.casino.utils.SharedPrefManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

class StartTest : AppTest() {
    /**
     * Reads the messages logged under the tag the messaging service uses, so a token logged in
     * onNewToken shows up here.
     */
    private fun tokenLogs() = ShadowLog.getLogsForTag("MyFirebaseIDService").map { it.msg }

    @Test
    fun launcherStartsTheAppWithTheLoaderOverTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is CasinoApplication)
        val activity = launch().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader).visibility)
        assertEquals(R.id.SplashFragment, activity.destination())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // Without Google Play services the token request fails, and nothing is handed on.
        assertEquals(listOf<String>(), tokenLogs())
    }

    @Test
    @Config(shadows = [TestShadows.FirebaseCalls::class])
    fun pushTokenReachesTheServiceAndTheAppSubscribesToCasino() {
        // The list is static and outlives each test, so it is emptied before launching.
        TestShadows.FirebaseCalls.topics.clear()
        launch()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Refreshed token: device-token"), tokenLogs())
        assertEquals(listOf("casino"), TestShadows.FirebaseCalls.topics)
    }

    @Test
    fun musicIsMutedInTheBackgroundAndRestoredOnReturn() {
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        val controller = launch().pause()
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        controller.resume()
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // The process dies in the background, muted; the next launch still restores the music.
        controller.pause()
        launch()
        // The new activity brings back 7 although the stream reads 0 at its launch, so the level
        // saved before muting is what gets restored.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    @Config(shadows = [TestShadows.AdjustCalls::class])
    fun attributionIsSavedAndSentToTheSiteAsCookies() {
        // Adjust starts once, with the listener already set: it refuses a second onCreate.
        val listener = TestShadows.AdjustCalls.starts.single()!!
        val attribution = AdjustAttribution().apply { campaign = "spring"; adgroup = "group7" }
        // This is called before openSite, so the campaign and ad group are saved by the time the
        // site's cookies are set.
        listener.onAttributionChanged(attribution)
        openSite()
        // campaign goes out as idaffiliation and adgroup as click_id, followed by the fixed app
        // value.
        assertEquals("idaffiliation=spring; click_id=group7; app=android_wrapper_casino",
            CookieManager.getInstance().getCookie("https://samplebrand.example/"))
        // An organic install has neither campaign nor ad group.
        listener.onAttributionChanged(AdjustAttribution())
        val shared = SharedPrefManager.getInstance(RuntimeEnvironment.getApplication())!!
        // The null fields of an empty attribution are stored as empty strings, replacing spring
        // and group7.
        assertEquals("" to "", shared.getAdjustCampaign() to shared.getAdjustAdgroup())
    }
}
