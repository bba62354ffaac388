package fenvinor.enterprises.casino.appConfig

import fenvinor.enterprises.casino.BuildConfig

class Config {
    var BASE_URL: String = "https://app." + "samplebrand";
    var ENDPOINT: String = "https://api." + "samplebrand";
    var API_WEBSITE: String = "casino";
    var API_LANG: String = "en";
    var API_DEVICE: String = "mobile";
    var API_APP: String = "android_casino";
    /**
     * Dots are stripped before the build number is appended, so "2.0.5" becomes "205116".
     */
    var APP_VERSION: String = BuildConfig.VERSION_NAME.replace(".","") + BuildConfig.VERSION_CODE
    var DOMAIN = ".example"
    val ADJUST_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    fun getBase(): String {
        return BASE_URL
    }

    fun getDomain(): String {
        return DOMAIN
    }

    fun setDomain(url: String) {
        this.DOMAIN = url
    }

    fun getAdjustToken(): String {
        return ADJUST_TOKEN
    }

    companion object {
        @Volatile
        private var INSTANCE: Config? = null

        /**
         * Double-checked lazy init: INSTANCE is volatile so a second thread sees the finished
         * object, and is checked again inside the lock so only one Config is built.
         */
        fun getInstance(): Config = INSTANCE ?: synchronized(this) { INSTANCE ?: Config().also { INSTANCE = it } }
    }
}
