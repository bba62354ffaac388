package fenvinor.enterprises.casino

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import fenvinor.enterprises.casino.databinding.ActivityMainBinding
import fenvinor.enterprises.casino.fragments.WebViewFragment
import fenvinor.enterprises.casino.managers.AppManager
import fenvinor.enterprises.casino.services.MyFirebaseInstanceIDService

class MainActivity : AppCompatActivity() , AppManager.Listener {
    companion object {
        lateinit var appContext: Context
    }
    private val TAG = "MainActivity";
    private lateinit var binding: ActivityMainBinding
    private lateinit var fragment: View;
    private lateinit var mLoader: ConstraintLayout

    var casinoUrl = "";
    lateinit var webViewFragment: WebViewFragment
    private var notificationUrl = ""
    private lateinit var audioManager: AudioManager
    private var originalVolume = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The application context is stored so the companion field does not hold this activity.
        appContext = applicationContext
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        fragment = binding.contentMain.root.getViewById(R.id.nav_host_fragment_content_main);
        mLoader = binding.loader
        // Swallow taps so the views under the loader can't be touched
        mLoader.setOnClickListener {  }

        if (intent.extras != null) {
            val extras: Bundle = intent.extras!!
            val url = extras.getString("link");
            // The assignment runs on a later turn of the main loop, after onCreate returns, so
            // notificationUrl stays empty until then.
            Handler(Looper.getMainLooper()).post {
                if (url != null) {
                    notificationUrl = url
                }
            }
        }

        // A failed token request is dropped; only a successful token is forwarded.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(OnCompleteListener { task ->
            if (!task.isSuccessful) {
                return@OnCompleteListener
            }
            val deviceToken = task.result
            MyFirebaseInstanceIDService.getInstance().onNewToken(deviceToken)
        })
        FirebaseMessaging.getInstance().subscribeToTopic("casino").addOnSuccessListener { _ ->
            Log.w("ZAHA","Success")
        }
        showLoader()
        // The listener is set before getConfig so loadedConfig has a receiver when the config
        // arrives.
        AppManager.getInstance().setListener(this);
        AppManager.getInstance().configService()
        AppManager.getInstance().getConfig();
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The volume is captured once here, or taken from the last pause if the process died in
        // the background, and onResume always restores this value, so volume changes made later
        // are replaced on return.
        originalVolume = getPreferences(MODE_PRIVATE).getInt("originalVolume", audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    fun showLoader() {
        mLoader.visibility = View.VISIBLE
    }

    fun hideLoader() {
        mLoader.visibility = View.GONE
    }
    fun goto(id: Int) {
        Navigation.findNavController(fragment).navigate(id);
    }

    override fun loadedConfig(url: String) {
        Log.d(TAG, "bebe");
        // The notification link is appended as raw text to the config URL; with no link the config
        // URL is used as is.
        casinoUrl = url+ notificationUrl

            // Open the web view after a short pause on the loader
            lifecycleScope.launch {
                // The loader stays visible for 3000 ms before navigating.
                delay(3000);
                goto(R.id.WebViewFragment);
            }
    }

    override fun onBackPressed() {
        // Back presses go only to the web view and super is not called; webViewFragment must be
        // assigned before the first back press, or the lateinit access throws.
        webViewFragment.onBackPageClick();
    }

    // Mute music volume while in the background and restore it on return
    override fun onPause() {
        super.onPause()
        getPreferences(MODE_PRIVATE).edit().putInt("originalVolume", originalVolume).apply()
        // Flags of 0 set the volume without showing any volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
    }

    override fun onResume() {
        super.onResume()
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0)
        getPreferences(MODE_PRIVATE).edit().remove("originalVolume").apply()
    }

}
