/*
 * Declares a Retrofit interface with two suspend GET calls, one fetching and one refreshing an
 * envelope, each parsed from JSON into AtsEnvelopeResponse. Both take the same origin header and
 * query parameters, so a caller can build one argument set and choose the path.
 */
package com.velvera.advertisement.selmemex

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Query

interface AtsEnvelopeApiService {

    @Headers("accept: application/json")
    @GET("/api/identity/v2/envelope")
    suspend fun fetchEnvelope(
        @Header("origin") origin: String,
        @Query("pid") pid: Int,
        @Query("it") it: Int,
        @Query("iv") iv: String,
        @Query("atype") atype: Int,
        @Query("ct") ct: Int?,
        @Query("cv") cv: String?,
        @Query("gpp_sid") gppSid: Int?,
        @Query("gpp") gpp: String?
    ): AtsEnvelopeResponse

    @Headers("accept: application/json")
    @GET("/api/identity/v2/envelope/refresh")
    suspend fun refreshEnvelope(
        @Header("origin") origin: String,
        @Query("pid") pid: Int,
        @Query("it") it: Int,
        @Query("iv") iv: String,
        @Query("atype") atype: Int,
        @Query("ct") ct: Int?,
        @Query("cv") cv: String?,
        @Query("gpp_sid") gppSid: Int?,
        @Query("gpp") gpp: String?
    ): AtsEnvelopeResponse
}
