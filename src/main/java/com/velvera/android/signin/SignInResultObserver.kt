/*
 * Handles a completed action on one of two screens, chosen by kind. Kind 0 expects a pair of auth
 * result and display name. It publishes a login event, dismisses any error dialog and shows a
 * welcome toast. Other kinds expect a submitted comment: they publish an event and send upload
 * analytics, then reset the list and the input before notifying the fragment.
 */
package com.velvera.android.signin

import cordial2.CommentsAnalytics
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.auth.AuthListener
import com.velvera.android.R
import com.velvera.android.comments.CommentsFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import commentcells.CommentModel
import app.payloads.KeyValuePayload
import payloads.LoginPayload
import toast.ShowToastRunnable

class SignInResultObserver(@JvmField val fragment: Fragment, @JvmField val kind: Int) : Observer<Any> {

    override fun onChanged(it: Any) {
        when (kind) {
            0 -> {
                val (result, displayName) = it as Pair<AuthListener.Result, String>
                (fragment as SignInFragment).run {
                    LoginPayload(result.email)
                        .also { payload -> payload.put(contextData) }
                        .let { payload -> eventFlow.publish(payload) }

                    errorDialog?.dismiss()
                    val message = getString(R.string.profile_signin_success, displayName)
                    val hostActivity = activity
                    // Toasts must be made on the main thread. On it the toast is shown directly;
                    // otherwise a runnable is posted to the activity's UI thread.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        Toast.makeText(hostActivity!!.applicationContext, message, Toast.LENGTH_SHORT).show()
                    } else {
                        hostActivity!!.runOnUiThread(ShowToastRunnable(hostActivity, message))
                    }
                }
            }
            else -> {
                val commentCellModel = it as CommentModel
                (fragment as CommentsFragment).run {
                    // The comment id is the event value under the "comment" key.
                    KeyValuePayload("comment", commentCellModel.id)
                        .also { payload -> payload.put(contextData) }
                        .also { payload -> payload.put(UnitData.BOTTOM_COMMENTS) }
                        .also { payload -> payload.put(ItemData(ItemType.submission, "comment")) }
                        .let { payload -> eventFlow.publish(payload) }

                    CommentsAnalytics.sendUploadEvent(this, commentCellModel)

                    // Moves the list to position 1 after a submission; a null list view skips
                    // this.
                    listView?.setSelection(1)

                    binding.commentInput.clearFocus()

                    onCommentSubmitted()
                }
            }
        }
    }
}
