package com.velvera.android.video

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity

/**
 * Plays the YouTube video "video_id" of an article in the page's embedded player; [start] opens it
 * in the YouTube app or the browser instead.
 */
class YouTubeActivity : AppCompatActivity() {
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoId = intent.getStringExtra("video_id")
        if (videoId == null) {
            finish()
            return
        }
        val player = WebView(this)
        player.settings.javaScriptEnabled = true
        setContentView(player)
        player.loadUrl("https://www.youtube.com/embed/$videoId?autoplay=1")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, videoId: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=$videoId")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
