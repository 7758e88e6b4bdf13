/*
 * Converts an auth response item into an AuthSession by copying the user and token fields,
 * building an image URL, and choosing a login type from the social ids that are present.
 */
package app.auth

import android.net.Uri
import app.network3.SiteUrls
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.services.models.auth.AuthItem
import java.util.UUID

fun AuthItem.toAuthSession(token: String?): AuthSession {
    val imageUrlBuilder = Uri.Builder()
    // The image is appended only when it is non-blank; otherwise the builder is left untouched.
    if (user.image.isNotNullOrBlank()) {
        user.image?.let { SiteUrls.appendImageUrl(imageUrlBuilder, it) }
    }

    val facebookLogin = user.facebook_uid
    val googleLogin = user.googleplus_uid

    // Both social ids present gives SOCIAL, and one alone gives FACEBOOK or GOOGLE. Neither gives
    // EMAIL. For example, facebook_uid "123" with googleplus_uid null gives FACEBOOK.
    val loginType = when {
        !facebookLogin.isNullOrEmpty() && !googleLogin.isNullOrEmpty() -> AuthSession.LoginType.SOCIAL
        !facebookLogin.isNullOrEmpty() -> AuthSession.LoginType.FACEBOOK
        !googleLogin.isNullOrEmpty() -> AuthSession.LoginType.GOOGLE
        else -> AuthSession.LoginType.EMAIL
    }

    // A null display name or email becomes an empty string, and locked is true only when the field
    // equals 1. Each call draws a fresh random sessionId, so two conversions of the same item
    // differ.
    return AuthSession(
            xbfSession = tokens.xBFAuthSession,
            userUuid = tokens.userUuid,
            displayName = user.display_name ?: "",
            userId = user.id,
            username = user.username,
            email = user.email ?: "",
            active = user.active,
            imageUrl = imageUrlBuilder.toString(),
            lastActive = user.last_active,
            locked = user.locked == 1,
            validated = user.validated,
            loginType = loginType,
            dateCreated = user.date_created,
            sessionId = UUID.randomUUID().toString(),
            membershipToken = token
    )
}
