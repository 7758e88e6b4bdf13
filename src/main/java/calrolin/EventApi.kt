package calrolin

import nu.o_2
import okhttp3.RequestBody
import okhttp3.ResponseBody

interface EventApi {
    @o_2("events")
    fun sendEvents(@nu.a_2 body: RequestBody): ku.b_2<ResponseBody>
}
