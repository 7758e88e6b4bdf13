/*
 * Opens the comments screen either the way the detail page does or from a built intent, with
 * StubServerRule's server behind it, and drives the screen through its views. Comments are seeded
 * directly through the comments API. The idle helper advances the main looper until a condition
 * holds. The rows, texts and comment helpers read what the list and the view model show. Tests
 * sign in with the reader account where they need to and are signed out after each test.
 */
package com.velvera.android.comments

import stubserver.postIntent
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.velvera.android.AppContainer
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.R
import com.velvera.android.detail.common.DetailPageActivity
import com.velvera.android.signin.SignInActivity
import com.velvera.services.models.comments.CommentPost
import comments.CommentsRepository
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import model.CommentModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.junit.ClassRule
import stubserver.StubServerRule

/**
 * The comments screen, opened as the detail page's comments button opens it, against the server stand-in
 * (users 501 "reader" and 502 "jane").
 */
@RunWith(RobolectricTestRunner::class)
class CommentsScreenTest {
    companion object {
        /**
         * There is one server per test class, so comments seeded in one test stay for the next.
         * Each test therefore uses its own post id.
         */
        @get:ClassRule @JvmStatic val server = StubServerRule()
    }

    private val app get() = ApplicationProvider.getApplicationContext<BuzzFeedApplication>()

    /**
     * Signing out after each test keeps one test's sign-in from reaching the next.
     */
    @After fun signOut() = AppContainer.instance.authManager.logout()

    /**
     * Runs the looper at least once, then stops when until() is true or ten real seconds pass. It
     * does not fail on timeout and leaves that to the assertions after it.
     */
    private fun idle(until: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            // Each pass moves the looper's clock 100 ms and sleeps 20 ms of real time, so
            // background work can post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        } while (!until() && System.currentTimeMillis() < deadline)
        // The extra 600 ms runs work posted just after the condition became true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
    }

    /**
     * Posts synchronously with execute() and returns the new comment's id. The default parent of 0
     * is used for the top-level seeds; replies pass a comment id.
     */
    private fun seed(postId: Int, userId: Int, text: String, parent: Int = 0) =
        CommentsRepository().api.postComment(userId.toString(), CommentPost(postId, userId, parent, text)).execute().body()!!.id

    /** Opens the article [postId] and presses its comments button; builds the comments screen from the intent it starts. */
    private fun openFromDetail(postId: String): CommentsActivity {
        val detail = Robolectric.buildActivity(DetailPageActivity::class.java,
            postIntent(postId)).setup().get()
        // The comments button is pressed only after the detail content has loaded.
        idle { detail.viewModel.contentLiveDataReadOnly.value != null }
        detail.commentsFAB.performClick()
        // peekNextStartedActivity waits without consuming the intent; the next line takes it.
        idle { shadowOf(detail).peekNextStartedActivity() != null }
        val started = shadowOf(detail).nextStartedActivity
        assertEquals(CommentsActivity::class.java.name, started.component!!.className)
        return open(started)
    }

    private fun open(intent: Intent): CommentsActivity {
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        // Waits until the view model's state is non-null and no longer loading.
        idle { activity.fragment().viewModel.state.value.let { it != null && it != v6.ViewState.LOADING } }
        return activity
    }

    private fun CommentsActivity.fragment() = supportFragmentManager.findFragmentById(R.id.container) as CommentsFragment

    /** The rows the list shows, laid out on a tall screen. */
    private fun CommentsActivity.rows(): List<View> {
        // Only children laid out within 1080 by 1800 exist, so rows, texts and row see only what
        // fits on that screen.
        val list = fragment().binding.recyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1800)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun CommentsActivity.texts() = rows().map { it.findViewById<TextView>(R.id.comment_text).text.toString() }

    /**
     * single throws when no row, or more than one row, shows the text.
     */
    private fun CommentsActivity.row(text: String) = rows().single { it.findViewById<TextView>(R.id.comment_text).text == text }

    /**
     * Reads the view model's content rather than the views, so it also finds comments that are not
     * laid out. It throws unless exactly one comment matches.
     */
    private fun CommentsActivity.comment(text: String) =
        fragment().viewModel.content.value!!.filterIsInstance<CommentModel>().single { it.blurb == text }

    private fun CommentsActivity.post(text: String) {
        val sheet = fragment().binding.bottomSheet
        sheet.commentInput.setText(text)
        sheet.postButton.performClick()
        val model = fragment().viewModel
        // The toast count taken here lets the wait below also end when a posting error shows as a
        // new toast.
        val toasts = ShadowToast.shownToastCount()
        // Ends when paging is idle and either the posted text comes back as the comment event or a
        // new toast appears.
        idle { model.pagingState.value == null && (model.commentEvent.value?.blurb == text || ShadowToast.shownToastCount() > toasts) }
    }

    @Test fun listsPagesWithRepliesAndRefreshes() {
        // Seeds 12 top-level comments and one reply to the first. A page of 10 therefore leaves
        // two top-level comments for the second page.
        val first = seed(1001, 502, "comment 0")
        (1..11).forEach { seed(1001, 502, "comment $it") }
        seed(1001, 501, "a reply", parent = first)

        val activity = openFromDetail("1001")
        val viewModel = activity.fragment().viewModel
        assertEquals(10, viewModel.pages.value!!.comments.size)
        // The newest comment, comment 11, comes first.
        assertEquals("comment 11", activity.texts().first())

        // scrolling to the end loads the next page, with the reply under its comment
        activity.fragment().binding.recyclerView.apply { layout(0, 0, 1080, 300); scrollBy(0, 5000) }
        // The 12 counts only top-level comments. The reply appears in content right after comment
        // 0, as the next assertion checks.
        idle { viewModel.pages.value!!.comments.size == 12 }
        assertEquals(listOf("comment 0", "a reply"), viewModel.content.value!!.map { (it as CommentModel).blurb }.takeLast(2))

        // pull to refresh loads the first page again, with what was posted meanwhile
        seed(1001, 502, "a new one")
        // mListener is private, so reflection fetches it and calls onRefresh the way a swipe
        // would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(activity.fragment().binding.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle { viewModel.pages.value!!.comments.size == 10 }
        // 13 is the twelve seeded top-level comments plus the new one; the reply is not in the
        // count.
        assertEquals(13, viewModel.pages.value!!.count)
        assertEquals("13 Comments", activity.fragment().actionBarTitle!!.text.toString())
        assertTrue("a new one" in activity.texts())
    }

    @Test fun signedInUserPostsRepliesLovesFlagsAndDeletes() {
        seed(1002, 502, "not mine")
        // The screen is opened straight from its intent builder, and the user is still signed out
        // at this point.
        val activity = open(CommentsActivity.IntentBuilder().apply { buzzId = "1002"; isAddYours = true }.createIntent(app))
        val viewModel = activity.fragment().viewModel

        // a signed-out user's love opens sign-in; its result gives the love
        activity.row("not mine").findViewById<View>(R.id.comment_love).performClick()
        idle()
        val signIn = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, signIn.intent.component!!.className)
        runBlocking { AppContainer.instance.authManager.signInWithEmail("reader@example.com", "reader-pass") }
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        // Waits for the love to be applied after the sign-in result; a count of 1 shows it was
        // given once.
        idle { activity.comment("not mine").isLoved }
        assertEquals(1, activity.comment("not mine").loveCount)

        activity.post("Hello there")
        // The new comment goes above the seeded one, newest first.
        assertEquals(listOf("Hello there", "not mine"), activity.texts())

        // an empty comment is refused: the post button stays off; pressed anyway, the posting error shows and nothing is added
        activity.fragment().binding.bottomSheet.commentInput.setText("   ")
        assertFalse(activity.fragment().binding.bottomSheet.postButton.isEnabled)
        activity.post("   ")
        assertEquals(activity.getString(R.string.comments_error_posting), ShadowToast.getTextOfLatestToast())
        // Still two entries, so the blank text added nothing.
        assertEquals(2, viewModel.content.value!!.size)

        // a click on a row answers it
        activity.row("not mine").performClick()
        idle()
        // Posting after a row click makes the comment a reply, placed after the comment it
        // answers.
        activity.post("My reply")
        assertEquals(listOf("Hello there", "not mine", "My reply"), activity.texts())
        assertTrue(activity.comment("My reply").isReply)

        // Flagging asks for confirmation, and the dialog's positive button sends the flag.
        activity.row("Hello there").findViewById<View>(R.id.comment_flag).performClick()
        idle()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle { activity.comment("Hello there").isFlagged }

        // a picture picked from the gallery (the input's picture icon asks: camera or gallery) goes with the next comment
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The picture icon is found by its content description. With the gallery permission
        // granted, the neutral button of its dialog starts the gallery pick.
        val icon = ArrayList<View>().also { activity.fragment().binding.bottomSheet.commentInputContainer
            .findViewsWithText(it, activity.getString(R.string.comments_picture), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION) }
        icon.single().performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick()
        idle()
        // This is captured before any camera app is registered; the camera path is checked next.
        val pick = shadowOf(activity).nextStartedActivityForResult
        // (the camera, where one is installed, gets a file of the app's provider to write the photo to)
        val camera = android.content.ComponentName("camera", "camera.Camera")
        // Registering an activity for ACTION_IMAGE_CAPTURE and granting CAMERA lets the dialog's
        // positive button start a capture.
        shadowOf(app.packageManager).apply { addActivityIfNotPresent(camera); addIntentFilterForActivity(camera, android.content.IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) }) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        icon.single().performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val capture = shadowOf(activity).nextStartedActivityForResult.intent
        // The output uri must carry the app's provider authority. Everything from external_files
        // on is left out of the check.
        assertEquals("content://com.velvera.android.provider/", capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT).toString().substringBefore("external_files"))
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val picture = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Answers the earlier gallery pick, not the capture, with a file uri of the PNG written
        // above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        activity.post("With a picture")
        // A picture URL under the server's base URL shows the picture was uploaded with the
        // comment.
        assertTrue(activity.comment("With a picture").pictureUrl!!.startsWith(server.baseUrl))

        // only the user's own comments offer delete; it asks first, and the server drops the comment
        assertEquals(View.GONE, activity.row("not mine").findViewById<View>(R.id.comment_delete).visibility)
        activity.row("Hello there").findViewById<View>(R.id.comment_delete).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle { "Hello there" !in activity.texts() }
        assertFalse("Hello there" in activity.texts())
        assertEquals(activity.getString(R.string.comments_message_deleted), ShadowToast.getTextOfLatestToast())
        // Reloading from the server checks that the deletion reached the server, not only the
        // local list.
        viewModel.reload(); idle { viewModel.pagingState.value == null }
        assertTrue("not mine" in activity.texts())
        assertFalse("Hello there" in activity.texts())
    }

    /** The gallery opens on the user's photos, and a photo whose row gives its file in the first column is attached. */
    @Test fun galleryPhotoIsAttached() {
        val activity = open(CommentsActivity.IntentBuilder().apply { buzzId = "1003"; isAddYours = true }.createIntent(app))
        val fragment = activity.fragment()
        // the user grants the gallery permission that the picture icon asked for
        fragment.onRequestPermissionsResult(100, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.data)
        val picture = File(app.cacheDir, "gallery.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // the gallery app answers with its own content uri, whose row holds the file path
        val photo = Uri.parse("content://gallery.photos/picked/7")
        // The cursor answers only the _data column, at index 0, and returns the file path for any
        // index. Every other column name gives -1.
        shadowOf(app.contentResolver).setCursor(photo, object : BaseCursor() {
            override fun moveToFirst() = true
            override fun getColumnIndex(columnName: String) = if (columnName == "_data") 0 else -1
            override fun getString(columnIndex: Int) = picture.path
            override fun close() = Unit
        })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo))
        idle()
        // With only a picture attached, the preview shows and posting is allowed even though no
        // text was typed.
        assertEquals(View.VISIBLE, fragment.binding.bottomSheet.imageSubmissionContainer.visibility)
        assertTrue(fragment.binding.bottomSheet.postButton.isEnabled)
    }
}
