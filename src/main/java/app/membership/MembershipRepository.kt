/*
 * Posts a membership for a source, using the purchase token from the first value in the
 * subscription status replay cache of the BillingRepository singleton. instance is lateinit, so it
 * must be set before it is read.
 */
package app.membership

import api.MembershipApi
import app.billing.BillingRepository
import com.velvera.services.models.membership.Membership
import com.velvera.services.models.membership.MembershipPostData
import com.velvera.services.models.membership.MembershipPostRequest

class MembershipRepository(private val membershipService: MembershipApi) {
    companion object {
        lateinit var instance: MembershipRepository
    }

    suspend fun postMembership(source: String): Membership {
        // A missing billing instance, empty cache or null token throws instead of posting.
        val purchaseToken = BillingRepository.instance?.subscriptionStatus?.replayCache?.firstOrNull()?.purchaseToken
            ?: throw IllegalStateException("No purchase token available")
        val postData = MembershipPostData(purchaseToken)
        val postRequest = MembershipPostRequest(source, postData, membershipService)
        return postRequest.post()
    }
}
