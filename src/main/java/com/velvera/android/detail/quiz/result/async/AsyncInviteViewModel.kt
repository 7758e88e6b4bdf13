package com.velvera.android.detail.quiz.result.async

import android.os.Parcelable
import androidx.lifecycle.ViewModel
import invite.AsyncInviteArgs
import kotlinx.coroutines.flow.MutableStateFlow

/** The invite sheet's state: its arguments and the rooms it lists. */
class AsyncInviteViewModel : ViewModel() {
    val inviteArgs = MutableStateFlow<AsyncInviteArgs?>(null)
    val invitePageModel = MutableStateFlow<Parcelable?>(null)
}
