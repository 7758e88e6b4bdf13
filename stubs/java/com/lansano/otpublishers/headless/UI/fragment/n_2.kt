// Stand-in for the consent SDK's class of this name (the SDK is not served): only the members the app's code calls.
package com.lansano.otpublishers.headless.UI.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lansano.otpublishers.headless.Internal.Event.b_2

/** A consent sheet of the in-tree consent SDK, opened over the preference centre [f]; app.faq.SectionClickListener (kind 1) closes it. */
open class n_2 : BottomSheetDialogFragment() {
    /** The app's listener for the sheet's UI events. */
    @JvmField var c: ((b_2) -> Unit)? = null

    /** The sheet this one was opened from, if any. */
    @JvmField var f: BottomSheetDialogFragment? = null

    /** The sheet's state. */
    fun C(): Selections = ViewModelProvider(this)[Selections::class.java]

    class Selections : ViewModel() {
        /** The user's choices on the sheet, by group. */
        val i = MutableLiveData<MutableMap<Int, ArrayList<Int>>>(mutableMapOf())
    }
}
