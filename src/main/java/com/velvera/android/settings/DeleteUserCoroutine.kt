package com.velvera.android.settings

import app.settings2.deleteUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Deletes the signed-in account on the server (the settings client sends the session cookie);
 * the outcome, true when deleted, goes to [SettingsViewModel.events].
 */
class DeleteUserCoroutine(
    private val viewModel: SettingsViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val deleted = try {
            withContext(Dispatchers.IO) { deleteUser(viewModel.settingsRepository, HashMap()) }
            true
        } catch (e: Exception) {
            false
        }
        viewModel.events.value = deleted
    }
}
