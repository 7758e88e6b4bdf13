/*
 * Binds a user id, purchase data and the API so that one post() call sends them.
 */
package com.velvera.services.models.membership

import api.MembershipApi

class MembershipPostRequest(private val userId: String, private val postData: MembershipPostData,
                            private val service: MembershipApi) {
    /**
     * Must run inside a coroutine, and passes postData before userId.
     */
    suspend fun post(): Membership = service.syncGooglePlay(postData, userId)
}
