package com.velvera.android.settings

import app.settings2.deleteUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Deletes the signed-in account on the server (the request carries the stored session's cookie);
 * the outcome, true when deleted, goes to [SettingsViewModel.events].
 */
class DeleteUserCoroutine(
    private val viewModel: SettingsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deleted = try {
            withContext(Dispatchers.IO) {
                // the session cookie and XSRF header, as the app's other signed-in account calls carry them
                val session = viewModel.authRepository.userStorage.session
                deleteUser(viewModel.settingsRepository, hashMapOf(
                    "cookie" to "bfauth_session=" + session.xbfSession + ";_xsrf=" + session.sessionId,
                    "x-xsrf" to session.sessionId,
                ))
            }
            true
        } catch (e: Exception) {
            false
        }
        viewModel.events.value = deleted
    }
}
