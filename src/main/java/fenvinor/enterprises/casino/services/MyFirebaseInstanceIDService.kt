package fenvinor.enterprises.casino.services

import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * The app's Firebase messaging service. The app has no endpoint for push tokens, so a new token is
 * only logged.
 */
class MyFirebaseInstanceIDService : FirebaseMessagingService() {
    companion object {
        @Volatile
        private var INSTANCE: MyFirebaseInstanceIDService? = null

        fun getInstance(): MyFirebaseInstanceIDService =
            INSTANCE ?: synchronized(this) { INSTANCE ?: MyFirebaseInstanceIDService().also { INSTANCE = it } }
    }

    /**
     * StartTest reads these logs by this tag and message text.
     */
    private val TAG = "MyFirebaseIDService"

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
    }
}
