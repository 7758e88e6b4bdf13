package calrolin

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface EventApi {
    @POST("events")
    fun sendEvents(@Body body: RequestBody): Call<ResponseBody>
}
