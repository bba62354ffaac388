package fenvinor.enterprises.casino

import android.content.pm.ActivityInfo
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun launcherStartsTheAppWithTheLoaderOverTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is CasinoApplication)
        val activity = launch().get()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.loader).visibility)
        assertEquals(R.id.SplashFragment, activity.destination())
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
    }
}
