/*
 * Declares the Retrofit sign-in calls: a form-posted field map, an authorization code with its
 * verifier, an ID token or a session value each return an AuthItem. A JWKS document is fetched raw
 * as a ResponseBody.
 */
package api

import com.velvera.services.models.auth.AuthItem
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthApi {

    /**
     * A leading slash resolves this path from the host root, while the unslashed paths below
     * resolve against the base URL's own path.
     */
    @POST("/auth/app/user/signin")
    @FormUrlEncoded
    fun signInUser(@FieldMap email: Map<String, String>): Call<AuthItem>

    @POST("buzzfeed/_admin_user")
    @FormUrlEncoded
    fun signInAdmin(@FieldMap email: Map<String, String>): Call<Unit>

    /**
     * code_verifier is marked encoded, so Retrofit sends it exactly as given without
     * percent-encoding it; code is encoded normally.
     */
    @GET("auth/app/user/signin")
    fun signIn(@Query("code_verifier", encoded = true) code_verifier: String,
               @Query("code") code: String): Call<AuthItem>

    @POST("auth/app/user/signin")
    @FormUrlEncoded
    suspend fun signInWithIdToken(@Field("id_token") idToken: String): AuthItem

    @GET("member-center/.well-known/jwks.json")
    suspend fun getJwks(): ResponseBody

    @FormUrlEncoded
    @POST("/auth/app/user/signin")
    fun signInWithSession(
        @Field("bfauth_session") bfauthSession: String
    ): Call<AuthItem>

}
