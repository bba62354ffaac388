/*
 * Shows the casino site in a WebView, links page events to Adjust tracking, and switches screen
 * orientation on the page being viewed. onViewCreated publishes the fragment on MainActivity,
 * builds the start URL, registers a rotation-vector listener and applies portrait mode. It then
 * calls initWebView, which sets cookies, settings, both clients and the "Android" JavaScript
 * bridge before loading the URL. Shared state ties the parts together: mLandscape is written on
 * each history update and read by applyOrientation and update. filePathCallback is handed from
 * onShowFileChooser to onActivityResult. The binding is valid only until onDestroyView.
 */
package fenvinor.enterprises.casino.fragments

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RatingBar
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import fenvinor.enterprises.casino.MainActivity
import fenvinor.enterprises.casino.R
import fenvinor.enterprises.casino.databinding.FragmentWebviewBinding
import fenvinor.enterprises.casino.utils.SharedPrefManager
import org.json.JSONException
import org.json.JSONObject

class WebViewFragment : Fragment(),SensorEventListener {
    private val TAG = "WEBVIEW :: ORIN"
    /**
     * True while the current URL contains "/play/".
     */
    private var mLandscape: Boolean = false
    /**
     * Set in onViewCreated. initWebView and onPageStarted dereference it with !!, so it must be
     * set before the web view is initialised.
     */
    private var shared: SharedPrefManager? = null

    private var _binding: FragmentWebviewBinding? = null
    /**
     * Assigned in onViewCreated before initWebView reads it.
     */
    private lateinit var url: String
    /**
     * Records the last URL passed to loadUrl.
     */
    private var homeURL: String = ""
    private var urlForRating: String = ""

    /**
     * Throws once onDestroyView has cleared _binding. The bridge and client callbacks all go
     * through it.
     */
    private val binding get() = _binding!!
    /**
     * Both sensor fields are assigned in the try block of onViewCreated.
     */
    private lateinit var mSensorManager: SensorManager
    private lateinit var mRotationSensor: Sensor

    /**
     * Pending file-chooser answer. It is stored by onShowFileChooser and delivered and cleared in
     * onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * registerListener reads an int here as microseconds, so 500 * 1000 = 500000 µs asks for about
     * two events per second.
     */
    private val SENSOR_DELAY = 500 * 1000

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The order matters. shared and url must be set before initWebView runs. applyOrientation runs
     * first, so the screen starts in portrait because mLandscape starts false.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as MainActivity).webViewFragment = this;
        shared = SharedPrefManager.getInstance(MainActivity.appContext)
        // The query matches the app cookie set in initWebView.
        url = (activity as MainActivity).casinoUrl + "/?app=android_wrapper_casino"

        // Any failure in sensor setup is logged and swallowed. The page still loads, but without
        // rotation updates.
        try
        {
            mSensorManager = MainActivity.appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager;
            mRotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            mSensorManager.registerListener(this, mRotationSensor, SENSOR_DELAY);
        } catch (e:Exception) {
            Log.d(TAG, "Hardware compatibility issue")
        }

        applyOrientation()
        initWebView()
    }

    /**
     * Shows s as a long toast in the fragment's current context.
     */
    fun displayMess(s: String) {
        Toast.makeText(context, s, Toast.LENGTH_LONG).show()
    }

    /**
     * Calls the page's global receiveDataFromAndroid function and ignores its result. It must run
     * on the UI thread, which is why isAndroid posts it.
     */
    fun sendAndroid() {
        binding.frgWebview.evaluateJavascript("javascript:receiveDataFromAndroid()"){
        };
    }

    /**
     * Portrait is locked with the base status-bar colour. Landscape mode uses a black status bar
     * and lets the sensor choose any rotation.
     */
    fun applyOrientation() {
        if(!mLandscape) {
            requireActivity().window.statusBarColor = ContextCompat.getColor(MainActivity.appContext, R.color.baseColor)

            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        else {
            requireActivity().window.statusBarColor = ContextCompat.getColor(MainActivity.appContext, R.color.black)

            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }
    }

    private fun initWebView() {
        // Additional cookies
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.frgWebview, true)
        CookieManager.getInstance().acceptThirdPartyCookies(binding.frgWebview)
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance().acceptCookie()
        // The cookie values come from SharedPrefManager's stored Adjust campaign and ad group.
        CookieManager.getInstance().setCookie(".samplebrand.example", "idaffiliation=" + shared!!.getAdjustCampaign())
        CookieManager.getInstance().setCookie(".samplebrand.example", "click_id=" + shared!!.getAdjustAdgroup())
        CookieManager.getInstance().setCookie(".samplebrand.example", "app=android_wrapper_casino")

        val userAgent = "Mozilla/5.0 (Linux; Android 10; K) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.210 Mobile Safari/537.36"
        with(binding.frgWebview) {
            settings.userAgentString = userAgent
        }
        // Every load bypasses the HTTP cache and goes to the network.
        binding.frgWebview.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        binding.frgWebview.webViewClient = object : WebViewClient() {

            // Sets the three cookies again on each navigation, so values saved to preferences
            // after startup reach later pages.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Log.d("Orin","onPageStarted::::" + url)

                super.onPageStarted(view, url, favicon)
                Log.d("BRAM_K_LINK", url.toString())
                CookieManager.getInstance().setCookie(".samplebrand.example", "app=android_wrapper_casino")
                CookieManager.getInstance().setCookie(".samplebrand.example", "idaffiliation=" + shared!!.getAdjustCampaign())
                CookieManager.getInstance().setCookie(".samplebrand.example", "click_id=" + shared!!.getAdjustAdgroup())

                // This method is called when the page begins to load.
            }


            // A URL such as ".../play/slot" sets landscape mode. A later URL without "/play/"
            // restores portrait. A null URL keeps the previous mode, but orientation is still
            // reapplied.
            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                super.doUpdateVisitedHistory(view, url, isReload)
                Log.d("Orin","doUpdateVisitedHistory::::" + url)

                if (url != null) {
                    mLandscape = url.contains("/play/")
                }
                applyOrientation()
            }

            // Hides MainActivity's loader each time a page finishes.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Log.d("Orin","onPageFinished::::" + url)
                CookieManager.getInstance().setAcceptCookie(true)
                (activity as MainActivity).hideLoader()

                // This method is called when the page finishes loading.
            }

            // Logs the target URL. The WebView itself handles all navigation.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                Log.d("Bram_k_links--------", request?.url.toString())

                // Returning false lets the WebView load the URL itself.
                return false
            }

            // No request is intercepted, so the default response is used.
            override fun shouldInterceptRequest(
                view: WebView?,
                request: WebResourceRequest?
            ): WebResourceResponse? {
                return super.shouldInterceptRequest(view, request)
            }
        }

        binding.frgWebview.webChromeClient = object : WebChromeClient() {
            // Grants every requested resource only to https origins whose host is
            // samplebrand.example or one of its subdomains. For example, https on
            // m.samplebrand.example is granted. http on the same host is denied, and so is a host
            // like notsamplebrand.example, because endsWith needs the leading dot.
            override fun onPermissionRequest(request: PermissionRequest?) {
                if (request == null) return
                val origin = request.origin
                val host = origin?.host
                if (origin?.scheme == "https" && host != null &&
                    (host == "samplebrand.example" || host.endsWith(".samplebrand.example"))) {
                    request.grant(request.resources)
                } else {
                    request.deny()
                }
            }

            // Returning true tells the WebView that the fragment will answer through
            // filePathCallback. Any callback stored earlier is replaced.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                val intent = fileChooserParams?.createIntent()
                intent?.let {
                    startActivityForResult(intent, CHOOSE_FILE_REQUEST_CODE)
                }
                this@WebViewFragment.filePathCallback = filePathCallback


                return true
            }
        }

        val settings: WebSettings = binding.frgWebview.settings
        // JavaScript must be enabled for the page to reach the Android bridge added below.
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.domStorageEnabled = true
        // Exposed to the page as window.Android. Its methods run on a WebView background thread,
        // not the UI thread.
        class JavaScriptInterface {
            @JavascriptInterface
            fun handleHtml(html: String) {
              // Only logs the HTML the page passes in.
              Log.d("Orin", html)
            }

            @JavascriptInterface
            fun isAndroid() {
                // Touches binding from the JS thread, so it throws if the view was already destroyed;
                // the web view itself is only called on the UI thread.
                binding.frgWebview.post { sendAndroid() }
            }

            @JavascriptInterface
            fun postMessage(json: String): Boolean {

                Log.d("BRAM_K_POST", json)

                try {
                    val event = JSONObject(json).optString("event")
                    when (event) {

                        "login" -> { 
                            Log.d("BRAM_K", "login")
                            Adjust.trackEvent(AdjustEvent("hs64wn"))
                        }
                        "registration" -> {
                            Adjust.trackEvent(AdjustEvent("yiq7xo"))
                        }
                        "first_time_deposit" -> {
                            Adjust.trackEvent(AdjustEvent("6gbyhd"))
                        }
                        "deposit" -> {
                            Adjust.trackEvent(AdjustEvent("ok2j6v"))
                        }
                        "logout" -> {
                            Adjust.trackEvent(AdjustEvent("fg93pe"))
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                return false
            }
        }

        binding.frgWebview.addJavascriptInterface(JavaScriptInterface(), "Android");
        loadUrl(url);
}

    /**
     * Loads url and records it as homeURL.
     */
    fun loadUrl(url: String) {
        binding.frgWebview.loadUrl(url);
        homeURL = url
    }

    /**
     * Goes back only when an earlier history entry exists. On the first entry it does nothing.
     */
    fun onBackPageClick() {
        val webBackForwardList = binding.frgWebview.copyBackForwardList()
        if (webBackForwardList.currentIndex > 0) {
            binding.frgWebview.goBack()
        }
    }

    /**
     * Stops sensor callbacks before the binding is dropped, so update never runs for a destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mSensorManager.unregisterListener(this)
        _binding = null
    }


    /**
     * event!! throws on a null event. When the sensor sends more than four values, only x, y, z
     * and the scalar part are passed on.
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if(event!!.sensor == mRotationSensor) {
            if(event.values.size > 4) {
                val truncatedRotationVector = FloatArray(4);
                System.arraycopy(event.values, 0, truncatedRotationVector, 0, 4);
                update(truncatedRotationVector);

            } else
            {
                update(event.values)
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }


    /**
     * Works only in landscape mode. It turns the rotation vector into a 3×3 matrix, remaps device
     * axes X and Z, and derives azimuth, pitch and roll.
     */
    private fun update(vectors : FloatArray) {
        if(mLandscape) {

            val mRotationMatrix = FloatArray(9);
            SensorManager.getRotationMatrixFromVector(
                mRotationMatrix, vectors
            );
            val mRemappedMatrix = FloatArray(9);
            SensorManager.remapCoordinateSystem(
                mRotationMatrix,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Z, mRemappedMatrix
            );
            val orientations = FloatArray(3);
            SensorManager.getOrientation(mRemappedMatrix, orientations);
        }
    }


    /**
     * Only the chooser request code is handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CHOOSE_FILE_REQUEST_CODE) {
            // A cancelled chooser yields null, which releases the pending callback
            val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            filePathCallback?.onReceiveValue(results)
            filePathCallback = null
        }
    }

    companion object {
        private const val CHOOSE_FILE_REQUEST_CODE = 1050
    }


    /**
     * The dialog cannot be dismissed by tapping outside it. On submit, a rating of 4 or more opens
     * the store page. Lower or zero ratings, such as 3.5, just close the dialog.
     */
    private fun showRateAppDialog() {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.dialog_rate_app, null)
        val alertDialog = AlertDialog.Builder(requireContext())
            .setView(view)
            .setCancelable(false)
            .create()

        val ratingBar = view.findViewById<RatingBar>(R.id.ratingBar)
        val btnSubmitRating = view.findViewById<Button>(R.id.btnSubmitRating)

        btnSubmitRating.setOnClickListener {
            val rating = ratingBar.rating
            alertDialog.dismiss()
            if (rating > 0) {
                if (rating >= 4) {
                    // Open the app's page in the Play Store
                    openAppPageInPlayStore()
                } else {
                    alertDialog.dismiss()
                }
            }
        }

        alertDialog.show()
    }

    /**
     * Tries the market: scheme first. If no app handles it, the same package page opens over
     * https.
     */
    private fun openAppPageInPlayStore() {
        val appPackageName = MainActivity.appContext.packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
}
