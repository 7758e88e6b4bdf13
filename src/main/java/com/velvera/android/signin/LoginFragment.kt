/*
 * Hosts the login flow inside SignInActivity and makes sure the view model's attachActivity runs
 * only once per logical session. A small Parcelable records whether that has happened, and the
 * record is saved and restored with the instance state. On the first start the fragment attaches,
 * and on any later start it finishes the host activity with RESULT_OK. While the view is started,
 * a collector bound to the view lifecycle drives the UI.
 */
package com.velvera.android.signin

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.velvera.android.R
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

class LoginFragment : Fragment() {
    val viewModel by viewModels<LoginViewModel>()

    /**
     * Holds one flag, written to the parcel as the int 1 or 0.
     */
    class SaveState : Parcelable {
        var started: Boolean

        constructor(started: Boolean) {
            this.started = started
        }

        constructor() {
            started = false
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(if (started) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SaveState> = SaveStateCreator()
        }

        class SaveStateCreator : Parcelable.Creator<SaveState> {
            override fun createFromParcel(parcel: Parcel): SaveState {
                // Any non-zero value reads back as true, which mirrors the 1/0 that writeToParcel
                // writes.
                val started = parcel.readInt() != 0
                return SaveState(started)
            }

            override fun newArray(size: Int): Array<SaveState?> = arrayOfNulls(size)
        }
    }

    private var saveState: SaveState = SaveState()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_host, container, false)

    /**
     * Saving the flag is what stops a recreated fragment from calling attachActivity a second
     * time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("KEY_SAVE_STATE", saveState)
    }

    override fun onStart() {
        super.onStart()

        // We only want to do attachActivity once!
        if (!saveState.started) {
            // The flag is set only after attachActivity returns, so if that call throws, the next
            // start tries again.
            viewModel.attachActivity(requireActivity())
            saveState.started = true
        } else {
            // A start with the flag already set, for example on returning to this screen, means
            // the flow has already run, so the host reports success and closes. A host that is not
            // SignInActivity, or one that is already finishing, is left alone.
            val activity = activity as? SignInActivity
            if (activity != null && !activity.isFinishing) {
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is STARTED and restarts on each start. A
            // signed-in session finishes the host activity (LoginSessionCoroutine).
            LoginViewCollector(this@LoginFragment, Lifecycle.State.STARTED, this@LoginFragment).collect()
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The framework calls this before onStart, so the restored flag decides which branch
        // onStart takes. A missing bundle or key gives a fresh state with started set to false.
        saveState = savedInstanceState?.getParcelable<SaveState>("KEY_SAVE_STATE") ?: SaveState()
    }
}
