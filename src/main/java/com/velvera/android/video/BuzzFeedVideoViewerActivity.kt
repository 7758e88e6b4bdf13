package com.velvera.android.video

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * The full-screen video viewer a feed's video cell opens: it shows the app's video viewer fragment with
 * the intent's extras (a [VideoArgs] bundle) as the fragment's arguments.
 */
class BuzzFeedVideoViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a configuration change the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, BuzzFeedVideoViewerFragment().apply { arguments = intent.extras ?: Bundle() })
                .commit()
        }
    }

    /** The viewer's arguments, written into [root]: the video's own ones and whether it starts playing at once. */
    class VideoArgs(val root: Bundle) : app.video.VideoArgs(root) {
        var autoStart: Boolean? by root
    }
}
