// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The consent SDK's preference-centre sheet, which opens the other consent sheets over itself. */
open class a_2 : BottomSheetDialogFragment() {
    /** A sheet opened from this one closed it for [reason] (3: the user is done with consent): this sheet closes too. */
    fun o(reason: Int) {
        dismiss()
    }
}
