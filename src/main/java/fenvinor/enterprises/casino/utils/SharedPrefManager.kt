/*
 * Process-wide store for two ad attribution strings in a private preferences file.
 */
package fenvinor.enterprises.casino.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPrefManager(context: Context) {
    companion object {
        @Volatile
        private var INSTANCE: SharedPrefManager? = null

        @JvmStatic
        fun getInstance(context: Context): SharedPrefManager? {
            synchronized(this) {
                if (INSTANCE == null) {
                    INSTANCE = SharedPrefManager(context)
                }
                return INSTANCE
            }
        }
    }
    private val AD_CAMPAIGN = "adjust_details_campaign"
    private val AD_ADGROUP = "adjust_details_adgroup"
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("CASINO_PREFS", Context.MODE_PRIVATE)

    fun saveAdjustCampaign(value: String?) {
        // apply makes the value visible to reads at once and writes it to disk in the background.
        // A null value removes the key instead of storing null.
        sharedPreferences.edit().putString(AD_CAMPAIGN, value).apply()
    }

    fun saveAdjustAdGroup(value: String?) {
        sharedPreferences.edit().putString(AD_ADGROUP, value).apply()
    }

    fun getAdjustCampaign(): String? {
        // A missing key returns the default "", so callers see "" rather than null.
        return sharedPreferences.getString(AD_CAMPAIGN, "")
    }

    fun getAdjustAdgroup(): String? {
        return sharedPreferences.getString(AD_ADGROUP, "")
    }

}
