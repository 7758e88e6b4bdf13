/*
 * Exposes the sign-in contract to the UI by forwarding each call to a DefaultLoginDelegate built
 * from the constructor arguments, so the state lives as long as this ViewModel.
 */
package com.velvera.android.signin

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import app.auth.AuthManager
import app.auth.AuthState
import app.bookmark.BookmarkRepository
import com.velvera.common.analytics.cordial.CordialTracker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

class LoginViewModel(authRepository: AuthManager, bookmarkRepository: BookmarkRepository, cordialTracker: CordialTracker?) :
    ViewModel(), SignInHost {

    val delegate: SignInHost = DefaultLoginDelegate(authRepository, bookmarkRepository, cordialTracker)

    override fun getUserState(): StateFlow<AuthState?> = delegate.userState

    override fun getLoginState(): Flow<LoginViewState> = delegate.loginState

    /**
     * The delegate launches its work in GlobalScope, so clearing this ViewModel does not cancel a
     * login already started.
     */
    override fun attachActivity(activity: FragmentActivity) {
        delegate.attachActivity(activity)
    }
}
