/*
 * Sets up Firebase and the Adjust attribution SDK once, when the app process starts. onCreate
 * builds a FirebaseApp from explicit options, gets the shared-preferences helper, reads the Adjust
 * token from Config, and then fills an AdjustConfig with listeners. Most listeners only log what
 * Adjust reports, but the attribution listener writes the ad group and campaign into
 * SharedPrefManager. AdjustLifecycleCallbacks passes each activity's resume and pause on to
 * Adjust, so tracked sessions follow the foreground activity. Adjust.onCreate runs last, after
 * every setting and listener has been applied to the config.
 */
package fenvinor.enterprises.casino;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import fenvinor.enterprises.casino.appConfig.Config;
import fenvinor.enterprises.casino.utils.SharedPrefManager;

public class CasinoApplication extends Application {

    /**
     * Assigned in onCreate before the attribution listener that reads it is registered, so that
     * listener always finds it set.
     */
    private SharedPrefManager shared;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId("YOUR_FIREBASE_APPLICATION_ID")
                .setApiKey("YOUR_FIREBASE_API_KEY")
                .setDatabaseUrl("https://app-database.example")
                .build();
        FirebaseApp.initializeApp(this, options);

        shared = SharedPrefManager.Companion.getInstance(getApplicationContext());

        String adjustToken = Config.Companion.getInstance().getAdjustToken();
        // Tracking data is reported to Adjust's production environment rather than its sandbox.
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;

        // Every setter below must run before Adjust.onCreate, because that call consumes this
        // config.
        AdjustConfig config = new AdjustConfig(this, adjustToken, environment);
        // Adjust app secret: secret id followed by the four secret parts
        config.setAppSecret(1L, 0L, 0L, 0L, 0L);

        // Registered before Adjust starts, so the first resumed activity already reaches
        // Adjust.onResume.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        config.setLogLevel(LogLevel.VERBOSE); // enable all logging
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener(){
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData){
              Log.d("Adjust", "Event success callback called!");
              Log.d("Adjust", "Event success data: " + eventSuccessResponseData.toString());
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener(){
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData){
            Log.d("Adjust", "Event failure callback called!");
            Log.d("Adjust", "Event failure data: " + eventFailureResponseData.toString());
            }
        });
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener(){
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData){
              Log.d("Adjust", "Session success callback called!");
              Log.d("Adjust", "Session success data: " + sessionSuccessResponseData.toString());
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener(){
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData){
              Log.d("Adjust", "Session failure callback called!");
              Log.d("Adjust", "Session failure data: " + sessionFailureResponseData.toString());
            }
        });

        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri deeplink) {
              Log.d("Adjust", "Deferred deep link callback called!");
              Log.d("Adjust", "Deep link URL: " + deeplink);
              // Returning true tells Adjust to go on and launch the received deep link itself.
              return true;
            }
        });

        // Lets Adjust send queued tracking requests while the app is in the background.
        config.setSendInBackground(true);
        Adjust.addSessionCallbackParameter("sc_foo", "sc_bar");
        Adjust.addSessionCallbackParameter("sc_key", "sc_value");
        Adjust.addSessionPartnerParameter("sp_foo", "sp_bar");
        Adjust.addSessionPartnerParameter("sp_key", "sp_value");
        Adjust.removeSessionCallbackParameter("sc_foo");
        Adjust.removeSessionPartnerParameter("sp_key");
        Adjust.resetSessionCallbackParameters();
        Adjust.resetSessionPartnerParameters();
        // Fires when Adjust reports new attribution data for this install.
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // The ad group and campaign are saved again each time Adjust reports a change, so
                // other code can read them from SharedPrefManager later.
                shared.saveAdjustAdGroup(attribution.adgroup);
                shared.saveAdjustCampaign(attribution.campaign);
            }
        });

        // Starts Adjust with the finished config, which is why it comes after every setter.
        Adjust.onCreate(config);
    }

    /**
     * Declared static, so it holds no reference to the Application instance. Only resume and pause
     * are forwarded, and the other callbacks are left empty.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each resumed activity tells Adjust the app is in the foreground.
            Adjust.onResume();
        }
        @Override
        public void onActivityPaused(Activity activity) {
            // Each paused activity tells Adjust the app has left the foreground.
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

}
