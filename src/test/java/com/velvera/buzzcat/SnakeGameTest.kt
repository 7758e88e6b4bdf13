/*
 * Drives the snake activity through Robolectric. Dialogs are read through ShadowDialog's latest
 * dialog, and list rows are tapped after a recursive search of the dialog's decor view for its
 * first ListView. The main looper is then advanced by a fixed 30 simulated seconds, so the game's
 * posted steps run until the game-over dialog appears. Last, the test cancels that dialog and
 * idles again before checking that the activity is finishing.
 */
package com.velvera.buzzcat

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.velvera.android.R
import com.velvera.android.activity.BuzzCatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import stubserver.texts

/**
 * The snake screen: a level is picked from the first dialog, the snake runs right on its own until
 * it hits the wall, the game-over dialog offers the choices, and cancelling it closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SnakeGameTest {
    /**
     * Depth-first: returns the view itself if it is a ListView, otherwise the first ListView found
     * among a ViewGroup's children in child order, or null when there is none.
     */
    private fun list(v: View): ListView? = when (v) {
        is ListView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { list(v.getChildAt(it)) }
        else -> null
    }

    private fun pick(dialog: Dialog, position: Int) {
        // The !! makes a dialog without a list fail loudly instead of skipping the tap.
        val items = list(dialog.window!!.decorView)!!
        // The position doubles as the row id, and the row view is null because only the list's
        // click listener is reached.
        items.performItemClick(null, position, position.toLong())
    }

    @Test
    fun snakeRunsIntoTheWallAndTheGameOverDialogEndsTheGame() {
        val activity = Robolectric.buildActivity(BuzzCatActivity::class.java).setup().get()
        val levelDialog = ShadowDialog.getLatestDialog()
        assertTrue(texts(levelDialog.window!!.decorView).contains("Pick a level"))

        pick(levelDialog, 0)
        assertTrue(activity.findViewById<View>(R.id.view_snake_pointer_view_up).isEnabled)

        // idleFor runs every delayed main-looper message that falls due within 30 simulated
        // seconds, whereas idle() alone runs only messages already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))

        val gameOver = ShadowDialog.getLatestDialog()
        val shown = texts(gameOver.window!!.decorView)
        assertTrue(shown.toString(), shown.any { it.startsWith("Game over!") })
        assertTrue(shown.containsAll(listOf("Share my score", "Play again", "Pick another level")))
        assertEquals(false, activity.findViewById<View>(R.id.view_snake_pointer_view_up).isEnabled)

        // The game is left by cancelling the dialog, not by choosing an item; idle() runs the
        // posted work before isFinishing is read.
        gameOver.cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
