package backpress

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment

/** Runs [onBack] instead of the activity's back handling while this fragment's view lives. */
fun Fragment.handleBackPressed(onBack: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() = onBack()
    })
}
