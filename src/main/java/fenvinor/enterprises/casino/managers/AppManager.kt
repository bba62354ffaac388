/*
 * Lazily created singleton that builds a Retrofit client, asks the server for config and reports
 * the resolved site URL. configService must run before getConfig, because getConfig reaches the
 * service through a safe call and does nothing while authService is null. On success, the returned
 * country code rewrites the domain suffix and API language in the shared Config, and only then is
 * the listener handed BASE_URL plus the new DOMAIN. Failures are only logged, so the listener is
 * not called.
 */
package fenvinor.enterprises.casino.managers

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import fenvinor.enterprises.casino.appConfig.Config
import fenvinor.enterprises.casino.models.Response
import fenvinor.enterprises.casino.models.responses.ConfigResponse
import fenvinor.enterprises.casino.network.AuthService
import fenvinor.enterprises.casino.network.BaseObserver

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AppManager {
    companion object {
        @Volatile
        private var instance: AppManager? = null
        fun getInstance(): AppManager {
            // Every call locks, so concurrent first callers still create exactly one instance.
            synchronized(this) {
                if (instance == null) {
                    instance =
                        AppManager()
                }
                return instance!!
            }
        }
    }

    var authService: AuthService? = null
        private set
    private val TAG: String = "AppManager"
    private var listener: Listener? = null
    fun configService() {
        Log.d(TAG, "config")
        // Lenient parsing accepts JSON that strict Gson would reject.
        val gson: Gson = GsonBuilder()
            .setLenient()
            .create()
        // The base URL is read once here, so a later setDomain does not change this client until
        // configService runs again.
        val retrofit = Retrofit.Builder()
            .baseUrl(Config.getInstance().ENDPOINT + Config.getInstance().DOMAIN)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        authService = retrofit.create(AuthService::class.java)
    }

    interface Listener {
        fun loadedConfig(url: String)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun getConfig() {
        Log.d(TAG, "Getconfig")
        val config = authService?.getConfig(
            Config.getInstance().API_WEBSITE,
            Config.getInstance().API_LANG,
            Config.getInstance().API_DEVICE,
            Config.getInstance().API_APP,
            Config.getInstance().APP_VERSION
        )
        // The request runs on the IO scheduler and the callback runs on the main thread, so the
        // listener may touch views; the returned Disposable is not kept.
        config?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object: BaseObserver<Response<ConfigResponse>>() {
                override fun onSuccess(t: Response<ConfigResponse>) {
                    // A missing payload or country leaves both the domain and the language
                    // unchanged; Gson can leave data null despite its non-null type.
                    if (t.data?.country != null) {
                        Config.getInstance().setDomain(getDomain(t.data.country))
                    }
                    if (t.data?.country != null) {
                        // Austria is served in German
                        Config.getInstance().API_LANG = if(t.data.country == "at"){
                                                            "de"
                                                        }else{
                                                            t.data.country
                                                        }
                    }
                    // With no listener set yet, the result is dropped, so call setListener before
                    // getConfig.
                    listener?.loadedConfig(Config.getInstance().BASE_URL + Config.getInstance().DOMAIN)
                }

                // Reached for transport errors and also for replies whose status is false, which
                // BaseObserver turns into an Exception carrying the server message.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.d(TAG, "$e=========")
                }

                override fun onComplete() {

                }
            })
    }

    // Maps a country code to the site's domain suffix
    fun getDomain(country: String?): String{
        // Matching is case-insensitive, while API_LANG above takes the raw code. For example, "GB"
        // gives ".co.uk", "at" gives ".com/de", and null or an unknown code gives ".com".
        return when(country?.lowercase()){
            "ro" -> ".ro"
            "de" -> ".de"
            "se" -> ".se"
            "ca" -> ".com/ca"
            "es" -> ".com/es"
            "br" -> ".com/br"
            "in" -> ".com/in"
            "mx" -> ".com.mx"
            "gb" -> ".co.uk"
            "ng" -> ".ng"
            "fi" -> ".fi"
            "ja" -> ".com/ja"
            "en" -> ".com/en"
            "at" -> ".com/de"
            "gr" -> ".gr"
            else -> ".com"
        }
    }
}
