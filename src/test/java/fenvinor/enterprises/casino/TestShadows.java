package fenvinor.enterprises.casino;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric shadows: watchers of the app's calls into Adjust and Firebase Messaging, and the part of
 * the WebView provider that Robolectric lacks.
 */
public class TestShadows {
    @Implements(Adjust.class)
    public static class AdjustCalls {
        /**
         * These lists are static, so entries outlive a test; callers clear them before use.
         */
        static final List<String> events = new ArrayList<>();
        /** The attribution listener that each onCreate call found on its config. */
        static final List<OnAttributionChangedListener> starts = new ArrayList<>();

        @Implementation
        protected static void onCreate(AdjustConfig adjustConfig) {
            // Only the listener is recorded; Adjust itself never starts.
            starts.add(adjustConfig.onAttributionChangedListener);
        }

        @Implementation
        protected static void trackEvent(AdjustEvent event) {
            // Only the event token is recorded.
            events.add(event.eventToken);
        }
    }

    /** Answers the token request as Google Play services would on a device. */
    @Implements(FirebaseMessaging.class)
    public static class FirebaseCalls {
        static final List<String> topics = new ArrayList<>();

        @Implementation
        protected Task<String> getToken() {
            // An already finished task, so its listeners run on the next main looper idle.
            return Tasks.forResult("device-token");
        }

        @Implementation
        protected Task<Void> subscribeToTopic(String topic) {
            topics.add(topic);
            // The topic is only recorded; nothing is sent.
            return Tasks.forResult(null);
        }
    }

    /** The WebView provider's reading of a file chooser's result: the picked file, or null. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // RESULT_OK with an intent that has no data gives a one-element array holding null.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[] {data.getData()} : null;
        }
    }
}
