/*
 * Fetches a fixed FAQ JSON resource relative to the base URL.
 */
package api

import com.velvera.services.models.faq.FAQResponse
import retrofit2.Call
import retrofit2.http.GET

interface FaqApi {

    @GET("app/faq-android.json")
    fun getFaq(): Call<FAQResponse>

}
