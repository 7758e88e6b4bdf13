/*
 * Dispatches a click to one of three behaviours chosen by the action code, casting target to the
 * type that code expects, so a mismatched pair throws ClassCastException. Action 0 starts sign-in
 * with the Google provider. Action 1 swaps the masking on target.f. Every other code sends an
 * event built from a checkbox state.
 */
package com.velvera.android.signin

import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import com.velvera.services.models.auth.IdentityProvider
import com.google.android.material.textfield.y_2
import com.lansano.otpublishers.headless.Internal.Event.b_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.UI.fragment.o_2

internal class LoginClickListener(private val target: Any, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                target as SignInFragment
                target.trackLoginClick("google")
                target.viewModel.buildAuthUrl(IdentityProvider.GOOGLE)
            }
            1 -> {
                target as y_2
                if (target.f != null) {
                    // The cursor position is saved before the swap and restored after it; the pos
                    // >= 0 check skips the restore when selectionEnd is -1.
                    val pos = target.f.selectionEnd
                    // Reverses the current masking: a PasswordTransformationMethod is removed, and
                    // anything else, null included, is replaced by the password one.
                    if (target.f != null && target.f.transformationMethod
                        is PasswordTransformationMethod
                    ) target.f.transformationMethod =
                        null
                    else target.f
                        .transformationMethod = PasswordTransformationMethod.getInstance()
                    if (pos >= 0) target.f.setSelection(pos)
                    target.q()
                }
            }
            else -> {
                target as o_2

                // Event type 15 carries n0 in b and a0's checked state in c, e.g. checked gives c
                // = 1; with no A0 set the event is only logged as an error.
                val event = b_2(15)
                event.b = target.n0
                event.c = (
                    if (target.a0.isChecked) 1
                    else 0
                    )
                if (target.A0 != null) {
                    target.A0.a(event)
                } else {
                    OTLogger.c(
                        "OneTrust",
                        Log.ERROR,
                        "Error on sending UI events, " +
                            "listener set was found to be null." +
                            "This could be because the activity has been recreated. \n " + "Please set listener to get UI event callbacks."
                    )
                }
                // The same event object is sent again after e is set, so a set A0 receives it
                // twice.
                event.e = "iab"
                if (target.A0 != null) {
                    target.A0.a(event)
                } else {
                    OTLogger.c(
                        "OneTrust",
                        Log.ERROR,
                        "Error on sending UI events, " +
                            "listener set was found to be null." +
                            "This could be because the activity has been recreated. \n " + "Please set listener to get UI event callbacks."
                    )
                }
            }
        }
    }
}
