/*
 * Hosts the comments screen. onCreate builds the layout by hand and sets shared-element
 * transitions on commentsContainer. On first creation it adds a CommentsFragment whose arguments
 * come from the launching intent, and holds the enter transition until that fragment is committed.
 * The window is drawn edge to edge, and insets go to WindowInsetsPadder. While the fragment is
 * editing, dispatchTouchEvent asks before a press outside its bottom sheet discards the edit.
 */
package com.velvera.android.comments

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBindings
import com.velvera.android.R
import com.velvera.commonutils.toBundle
import comments3.ConfirmDialogClickListener
import databinding.ActivityCommentsBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder as ConfirmationDialogBuilder
import app.util2.WindowInsetsPadder
import transition.SharedElementEnterCallback
import transition.SharedElementPathMotion
import transition.SharedElementTransition

class CommentsActivity : AppCompatActivity() {

    lateinit var binding: ActivityCommentsBinding

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val fragment = supportFragmentManager.findFragmentById(R.id.container)

        if (fragment is CommentsFragment) {
            // The dialog appears only on ACTION_DOWN while the fragment is editing, and only when
            // the raw pointer position lies outside the sheet's global visible rect. Confirming
            // runs the fragment's resetState. The touch still reaches super.dispatchTouchEvent
            // either way.
            if (fragment.isEditing && ev != null && ev.action == MotionEvent.ACTION_DOWN) {
                val outRect = Rect()
                fragment.requireBinding().bottomSheet.getGlobalVisibleRect(outRect)

                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    ConfirmationDialogBuilder(fragment.requireContext())
                        .setTitle(R.string.comments_discard_editing_title)
                        .setMessage(R.string.comments_discard_editing_message)
                        .setPositiveButton(
                            R.string.comments_discard_editing,
                            ConfirmDialogClickListener(fragment::resetState)
                        )
                        .setNegativeButton(R.string.comments_keep_editing, null).show()
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Activity transitions must be requested before the content view is set, so this comes
        // first.
        window.requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
        setEnterSharedElementCallback(SharedElementEnterCallback())

        val root = layoutInflater.inflate(R.layout.activity_comments, null, false)
        val container = ViewBindings.findChildViewById<FrameLayout>(root, R.id.container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.container)
            )
        // The root must be a CoordinatorLayout, and a missing container throws with its resource
        // name.
        binding = ActivityCommentsBinding(root as CoordinatorLayout, container)
        setContentView(root)

        // Both transitions share a target and path motion: 300 ms entering, 250 ms returning.
        window.sharedElementEnterTransition = SharedElementTransition().apply {
            addTarget(R.id.commentsContainer)
            pathMotion = SharedElementPathMotion()
            setDuration(300L)
        }
        window.sharedElementReturnTransition = SharedElementTransition().apply {
            addTarget(R.id.commentsContainer)
            pathMotion = SharedElementPathMotion()
            setDuration(250L)
        }

        super.onCreate(savedInstanceState)

        // Only on first creation, because after recreation the fragment manager brings back the
        // fragment it already holds.
        if (savedInstanceState == null) {
            // Postpone the enter transition until the fragment transaction is committed.
            postponeEnterTransition()

            val fragment = CommentsFragment().apply {
                arguments = intent.toBundle()
            }

            // runOnCommit resumes the postponed enter transition once the replace has been
            // committed.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .runOnCommit { startPostponedEnterTransition() }
                .commit()
        }

        // Set the decor view window to not fit system windows.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val contentView = window.decorView.findViewById<View>(android.R.id.content)
        ViewCompat.setOnApplyWindowInsetsListener(contentView, WindowInsetsPadder())
        // This dispatches insets again, so the listener set just above receives them even if
        // insets were already delivered.
        ViewCompat.requestApplyInsets(contentView)
    }

    /**
     * Set the inherited CommentsArgs properties, which write into bundle, then call createIntent
     * to copy that bundle into the intent's extras.
     */
    class IntentBuilder : CommentsArgs() {
        fun createIntent(context: Context): Intent {
            return Intent(context, CommentsActivity::class.java).also {
                it.putExtras(bundle)
            }
        }
    }
}
