/*
 * Builds the viewer's intent from a VideoArgs bundle as a video cell would, launches
 * BuzzFeedVideoViewerActivity with Robolectric, and takes its only fragment as a
 * BaseVideoViewerFragment. The first test checks that the presenter renders into the fragment's
 * texture view inside the surface container, that autoStart asks the player to play, and that the
 * footer's mute button toggles the presenter's mute state. The second leaves the title unset and
 * checks that the share button starts a chooser whose wrapped intent carries the video URL as its
 * text.
 */
package com.velvera.android.video

import android.content.Intent
import android.os.Bundle
import android.view.TextureView
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.velvera.common.analytics.data.CalrolinProperties
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.velvera.common.ui.videoviewer.BaseVideoViewerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A video cell's viewer: opened with the cell's arguments, it starts its player on its own texture view. */
@RunWith(RobolectricTestRunner::class)
class VideoViewerTest {
    @Test
    fun viewerOpenedFromAVideoCellPlays() {
        // VideoArgs writes its properties into the Bundle it wraps; args.root is that bundle,
        // copied into the intent's extras below.
        val args = BuzzFeedVideoViewerActivity.VideoArgs(Bundle()).apply {
            id = "42"; videoId = "42"; title = "A clip"; aspectRatio = "16:9"
            videoUrl = "http://localhost/clip.mp4"
            screenInfo = ScreenInfo("/feed", CalrolinProperties.ScreenType.feed, null, null, null)
            autoStart = true
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), BuzzFeedVideoViewerActivity::class.java).putExtras(args.root)
        val activity = Robolectric.buildActivity(BuzzFeedVideoViewerActivity::class.java, intent).setup().get()
        // single() fails the test if the activity holds anything other than exactly one fragment.
        val fragment = activity.supportFragmentManager.fragments.single() as BaseVideoViewerFragment

        assertSame(fragment.textureView, fragment.videoPresenter.targetView)
        assertTrue(fragment.textureView.parent === fragment.videoSurfaceContainer)
        // playWhenReady only shows that play was requested; the player never reaching a ready
        // state is not checked.
        assertTrue(fragment.videoPresenter.videoPlayer!!.playWhenReady) // asked to play; no page loads under Robolectric
        assertEquals(View.VISIBLE, fragment.playerControlView.visibility)
        assertTrue(fragment.textureView is TextureView)

        val muted = fragment.videoPresenter.isAudioMuted
        // Child index 3 ties the test to the control view's child order. Comparing against the
        // value read before the click makes the check hold whichever mute state the viewer starts
        // in.
        fragment.playerControlView.getChildAt(3).performClick() // the footer's mute button
        assertEquals(!muted, fragment.videoPresenter.isAudioMuted)
    }

    @Test
    fun aVideoWithoutATitleSharesItsLink() {
        val args = BuzzFeedVideoViewerActivity.VideoArgs(Bundle()).apply {
            id = "42"; videoId = "42"; aspectRatio = "16:9"
            videoUrl = "http://localhost/clip.mp4"
            screenInfo = ScreenInfo("/feed", CalrolinProperties.ScreenType.feed, null, null, null)
        }
        val intent = Intent(ApplicationProvider.getApplicationContext(), BuzzFeedVideoViewerActivity::class.java).putExtras(args.root)
        val activity = Robolectric.buildActivity(BuzzFeedVideoViewerActivity::class.java, intent).setup().get()
        val fragment = activity.supportFragmentManager.fragments.single() as BaseVideoViewerFragment

        fragment.share.performClick()
        // The started activity is the chooser; its EXTRA_INTENT holds the share intent it wraps,
        // and the !! fails the test if none is there.
        val chooser = shadowOf(activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost/clip.mp4", shared.getStringExtra(Intent.EXTRA_TEXT))
    }
}
