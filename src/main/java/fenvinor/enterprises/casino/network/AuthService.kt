/*
 * Declares the config call as a form-encoded POST of five fields, returning an Observable of the
 * wrapped ConfigResponse.
 */
package fenvinor.enterprises.casino.network

import io.reactivex.Observable

import fenvinor.enterprises.casino.models.Response
import fenvinor.enterprises.casino.models.responses.ConfigResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface AuthService {
    /**
     * The leading slash resolves against the host root, discarding any path in the base URL such
     * as "/ca". Retrofit omits any field whose value is null.
     */
    @POST("/config")
    @FormUrlEncoded
    fun getConfig(@Field(value = "website") website: String?,
                  @Field(value = "lang") lang: String?,
                  @Field(value = "device") device: String?,
                  @Field(value = "app") app: String?,
                  @Field(value = "app_version") app_version: String?
    ): Observable<Response<ConfigResponse>>
}
