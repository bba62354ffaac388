/*
 * Generic reply envelope: the payload is read from "data" or "output", and status decides success
 * in BaseObserver.
 */
package fenvinor.enterprises.casino.models

import com.google.gson.annotations.SerializedName

data class Response<T>(
    @SerializedName(value = "data", alternate = ["output"])
    val data: T,
    @SerializedName(value = "status")
    val status: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("code")
    val mCode: Int,
)
