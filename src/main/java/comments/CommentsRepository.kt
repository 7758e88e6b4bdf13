package comments

import api.CommentsApi
import api.ImageUploadApi
import api.RelatedContentApi
import app.http.HttpException
import com.velvera.android.AppContainer
import com.velvera.services.models.comments.PostResponse
import retrofit2.Response

/**
 * Comments of a post through [api] (list, post, reactions, delete); the posts of "my comments"
 * come from [recommendationsApi]; comment pictures are uploaded through [imageApi]. The calls are the extension functions in this package.
 */
class CommentsRepository(val api: CommentsApi, val recommendationsApi: RelatedContentApi, val imageApi: ImageUploadApi) {

    /** Over the app's API clients in the graph. */
    constructor() : this(AppContainer.instance.apiClients.imageApi, AppContainer.instance.apiClients.settingsApi,
        AppContainer.instance.apiClients.adminApi)

    /** Sort orders of a post's comments, with the value the API takes. */
    enum class SortOrder(val value: String) {
        HEARTS("popular"),
        DATE("newest"),
    }

    /** The posted comment, or HttpException when the post was refused or came back empty. */
    fun checkResponse(response: Response<PostResponse>): PostResponse {
        if (!response.isSuccessful) throw HttpException(response, "Request was unsuccessful")
        return response.body() ?: throw HttpException(response, "Response body was null")
    }

    fun handlePostImageResponse(response: Response<PostResponse>): PostResponse = checkResponse(response)
}
