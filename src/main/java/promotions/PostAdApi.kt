package promotions

import com.velvera.advertisement.services.models.PostAdResponse
import ku.b_2
import nu.f
import nu.y_2

interface PostAdApi {

    /**
     * Fetches a post ad from the given [url].
     */
    @f
    fun fetchPostAd(@y_2 url: String): b_2<PostAdResponse>

}
