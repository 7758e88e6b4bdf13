/*
 * Posts membership data for syncing, with the user in an X-User-ID header. Because the method
 * returns Membership directly, a non-2xx status throws instead of returning.
 */
package api

import com.velvera.services.models.membership.Membership
import com.velvera.services.models.membership.MembershipPostData
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MembershipApi {
    @POST("/member-center-api/v1/google-play-sync")
    suspend fun syncGooglePlay(
        @Body postData: MembershipPostData,
        @Header("X-User-ID") userId: String
    ): Membership
}
