/*
 * Fetches geolocation with a GET of "/", which Retrofit resolves to the host root rather than the
 * base path.
 */
package app.selmemex.network

import com.selmemex.ats.model.Geolocation
import retrofit2.Response
import retrofit2.http.GET

interface GeolocationService {
    @GET("/")
    suspend fun getGeolocation(): Response<Geolocation>
}
