/*
 * Exercises RxTextureViewPresenter without a real player: its factory hands out FakePlayer
 * instances, which record the prepared URL and every seek and let the test push state changes to
 * the listener the presenter registered. The test collects everything published on the presenter's
 * subject, turns looping on and supplies a plain HashMap as the position cache. It then drives one
 * player through ready, a repeated ready and ended, releases the presenter while playing, and
 * plays again to check that the next player starts from the cached position. Runs as a plain JUnit
 * test with no Robolectric runner.
 */
package com.velvera.android.vcr.player

import android.view.Surface
import app.payloads.VideoEndedEvent
import app.payloads.VideoPausedEvent
import app.payloads.VideoPlaybackData
import app.payloads.VideoPlayingEvent
import com.velvera.android.vcr.model.VideoType
import events.EventWrapper
import org.junit.Assert.assertEquals
import org.junit.Test

/** The detail page's looping video presenter: playback events, looping, and the position cache. */
class RxTextureViewPresenterTest {
    /**
     * Only the listener, prepared URL, play-when-ready flag, state, position and seeks hold state;
     * every other override is a no-op, and the duration is fixed at 10 000 ms.
     */
    private class FakePlayer : VCRVideoPlayer {
        var listener: VCRVideoPlayer.Listener? = null
        var prepared: String? = null
        var wantsPlay = false
        var state = VCRVideoPlayer.STATE_IDLE
        var position = 0L
        val seeks = mutableListOf<Long>()
        override fun addListener(listener: VCRVideoPlayer.Listener) { this.listener = listener }
        /**
         * Clears the listener whichever one is passed, since the fake holds at most one.
         */
        override fun removeListener(listener: VCRVideoPlayer.Listener) { this.listener = null }
        override fun setAdEventListener(listener: VCRAdEventListener?) {}
        override fun setSurface(surface: Surface?) {}
        override fun setPlayWhenReady(playWhenReady: Boolean) { wantsPlay = playWhenReady }
        override fun prepare(url: String, type: VideoType) { prepared = url }
        override fun seekTo(positionMs: Long) { seeks += positionMs; position = positionMs }
        override fun stop() {}
        override fun setRepeat(enabled: Boolean) {}
        override fun clearSurface() {}
        override fun setDebugLoggingEnabled(enabled: Boolean) {}
        override fun setAudioVolume(volume: Float) {}
        override fun setAudioMuted(isMute: Boolean) {}
        override fun isPlayingAd() = false
        override fun release() {}
        override fun getDuration() = 10_000L
        override fun getPlaybackState() = state
        override fun getCurrentPosition() = position
        override fun getPlayWhenReady() = wantsPlay
        override fun getBufferedPercentage() = 0L
        override fun onAdLoaded() {}
        override fun onAdPlay() {}
        override fun onAdPause() {}
        override fun onAdResume() {}
        override fun onAdError() {}
        override fun onAdEnd() {}
        override fun onAdVolumeChanged(volume: Int) {}
        /**
         * Stores the state first so getPlaybackState already returns it while the presenter
         * reacts, then calls the listener with the current play-when-ready flag; the !! fails if
         * the presenter never added a listener.
         */
        fun report(state: Int) { this.state = state; listener!!.onStateChanged(wantsPlay, state) }
    }

    @Test
    fun playbackIsReportedLoopedAndResumedFromTheCache() {
        val players = mutableListOf<FakePlayer>()
        val cache = HashMap<String, Long>()
        // Each factory call appends its new player, so players[1] below is the player created by
        // the play after release.
        val presenter = RxTextureViewPresenter(VCRVideoPlayer.Factory { FakePlayer().also { players += it } })
        presenter.setPositionCache(cache)
        presenter.isLoopingEnabled = true
        val events = mutableListOf<Any?>()
        presenter.subject.subscribe(EventWrapper { events += it })

        presenter.setContent("http://localhost/clip.mp4", VideoType.OTHER)
        presenter.play()
        // single() asserts that setContent and play together created exactly one player.
        val player = players.single()
        assertEquals("http://localhost/clip.mp4", player.prepared)
        // The position is set before READY so that the playing event's videoTs reads 1 500.
        player.position = 1_500
        player.report(VCRVideoPlayer.STATE_READY)
        player.report(VCRVideoPlayer.STATE_READY) // same state again: no second event
        player.report(VCRVideoPlayer.STATE_ENDED)

        assertEquals(listOf(VideoPlayingEvent::class, VideoEndedEvent::class), events.map { it!!::class })
        val data = (events[0] as VideoPlayingEvent).get(VideoPlaybackData::class.java)!!
        assertEquals(1_500, data.videoTs)
        // The only seek so far is the loop restart after ENDED; the first play did not seek, as
        // the cache held nothing for this URL.
        assertEquals(listOf(0L), player.seeks) // looping restarts at 0

        player.position = 4_000
        player.report(VCRVideoPlayer.STATE_READY)
        presenter.release() // playing: a final pause goes out, the position is kept
        assertEquals(VideoPausedEvent::class, events.last()!!::class)
        // The cache is keyed by the content URL and holds the position read when the presenter was
        // released.
        assertEquals(4_000L, cache["http://localhost/clip.mp4"])

        presenter.play()
        // The new player is sought to the cached 4 000 ms.
        assertEquals(listOf(4_000L), players[1].seeks)
    }
}
