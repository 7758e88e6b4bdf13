/*
 * Retrofit service that POSTs a raw request body to the relative path events.
 */
package calrolin

import retrofit2.http.POST as o_2
import retrofit2.http.Body
import retrofit2.Call
import okhttp3.RequestBody
import okhttp3.ResponseBody

interface EventApi {
    @o_2("events")
    fun sendEvents(@Body body: RequestBody): Call<ResponseBody>
}
