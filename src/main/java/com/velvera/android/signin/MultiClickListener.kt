/*
 * Routes a click by action code, casting target to the fragment type that code expects. Action 0
 * starts sign-in with the Facebook provider. Action 1 sends a checkbox event. Every other code
 * toggles the parent fragment.
 */
package com.velvera.android.signin

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.velvera.android.home.shopping.collections.ShoppingCollectionHostFeedFragment
import com.velvera.services.models.auth.IdentityProvider
import com.lansano.otpublishers.headless.Internal.Event.b_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.fragment.o_2
import app.navigation.ToggleState

internal class MultiClickListener(private val target: Fragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                target as SignInFragment
                target.trackLoginClick("facebook")
                target.viewModel.buildAuthUrl(IdentityProvider.FACEBOOK)
            }
            1 -> {
                target as o_2

                // Event type 16 carries n0 in b, and c = 1 when b0 is checked, else 0; with no A0
                // set it is only logged.
                val consentEvent = b_2(16)
                consentEvent.b = target.n0
                consentEvent.c = if (target.b0.isChecked)
                    1
                else
                    0
                if (target.A0 != null)
                    target.A0.a(consentEvent)
                else
                    OTLogger.c(
                        "OneTrust",
                        Log.ERROR,
                        "Error on sending UI events, " + "listener set was found to be null." + "This could be because the activity has been recreated. \n " +
                            "Please set listener to get UI event callbacks."
                    )
            }
            else -> {
                // Because of the safe cast, the click does nothing when the parent is null or does
                // not implement ToggleState.
                target as ShoppingCollectionHostFeedFragment
                (target.parentFragment as? ToggleState)?.toggle()
            }
        }
    }
}
