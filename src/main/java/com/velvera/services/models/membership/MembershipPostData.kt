/*
 * Carries the single purchase token that MembershipPostRequest hands to
 * MembershipApi.syncGooglePlay.
 */
package com.velvera.services.models.membership

data class MembershipPostData(val purchaseToken: String)
