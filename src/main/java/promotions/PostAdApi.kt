package promotions

import com.velvera.advertisement.services.models.PostAdResponse
import retrofit2.Call as b_2
import retrofit2.http.GET as f
import retrofit2.http.Url as y_2

interface PostAdApi {

    /**
     * Fetches a post ad from the given [url].
     */
    @f
    fun fetchPostAd(@y_2 url: String): b_2<PostAdResponse>

}
