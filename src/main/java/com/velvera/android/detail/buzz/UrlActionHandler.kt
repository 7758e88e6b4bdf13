/*
 * Function object whose behaviour depends on kind. Kind 0 treats the argument as a URL and returns
 * whether it was handled. Any other kind returns the substring of target covered by the given
 * IntRange.
 */
package com.velvera.android.detail.buzz

class UrlActionHandler(val target: Any, val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(argument: Any?): Any? =
    when (kind) {
      0 -> {
        val url = argument as String
        var handled = false
        if (url == "example://login") {
          val fragment = target as VeltaDorFragment
          // lastOrNull gives null before any token state has been replayed, and that counts as not
          // logged in.
          val authState = fragment.viewModel.authRepository.tokenStateView.replayCache.lastOrNull()
          // Only opens the login screen when the user is not logged in yet
          if (authState == null || !authState.isLoggedIn()) {
            fragment.viewModel.detailRouter.showLogin(fragment.requireActivity(), 1)
            handled = true
          }
        } else {
          url == "example://logout"
        }
        // True only for the login URL while no user is logged in; every other URL yields false.
        handled
      }
      else -> (target as String).substring(argument as IntRange)
    }
}
