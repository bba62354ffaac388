/*
 * Config payload whose country code drives the domain and language choice in AppManager.
 */
package fenvinor.enterprises.casino.models.responses

import com.google.gson.annotations.SerializedName

data class ConfigResponse(
    @SerializedName(value = "language")
    val language: String,
    @SerializedName(value = "country")
    val country: String
)
