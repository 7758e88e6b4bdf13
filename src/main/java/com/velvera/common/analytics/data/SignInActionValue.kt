/*
 * Sign-in method strings reported with authentication events, one per sign-in route.
 */
package com.velvera.common.analytics.data

object SignInActionValue {
    const val BUZZFEED = "buzzfeed"
    const val FACEBOOK = "facebook"
    const val GOOGLE = "google"
    const val WEB = "web"
}
