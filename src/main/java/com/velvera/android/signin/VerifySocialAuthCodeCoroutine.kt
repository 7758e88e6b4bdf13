/*
 * Exchanges a social auth code for a session and completes login. Any failure is logged and
 * published as an error analytics event, not thrown.
 */
package com.velvera.android.signin

import analytics2.ErrorData
import logging.Logger
import app.payloads.ErrorPayload
import java.net.URLEncoder

suspend fun SignInViewModel.verifySocialAuthCodeCoroutine(
    authCode: String,
    flow: String
) {
    try {
        // The code is URL-encoded as UTF-8 before the exchange.
        authRepository.exchangeSocialCode(URLEncoder.encode(authCode, "UTF-8"), flow).also { result ->
            onLoginSuccess(result.xbfSession, result.email, result.userId, null, result.loginType)
        }
    } catch (e: Exception) {
        Logger.logError(e)
        ErrorPayload().apply {
            put(ErrorData("Token: ${e.message}"))
        }.let { payload -> analyticsEvents.publish(payload) }
    }
}
