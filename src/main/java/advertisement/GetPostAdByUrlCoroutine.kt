package advertisement

import com.velvera.advertisement.services.models.PostAdResponse
import app.network.call.await

/**
 * A coroutine that fetches a Post ad by URL network call
 *
 * @property repository [BannerAdLoader] class used to make the call
 * @property url The URL of the desired Post native ad
 */
internal class GetPostAdByUrlCoroutine(
    private val repository: BannerAdLoader,
    private val url: String
) {
    /**
     * An unsuccessful response throws Exception, but a null body throws Throwable, so callers
     * catching only Exception will not catch the empty-body case.
     */
    suspend operator fun invoke(): PostAdResponse {
        val response = repository.postAdService.fetchPostAd(url).await()

        // If call failed throw exception
        if (!response.isSuccessful) {
            throw Exception("Post Ad Request was unsuccessful")
        }

        // If call succeeded but body is somehow empty throw
        return response.body() ?: throw Throwable("Post Ad Response body was null")
    }
}
