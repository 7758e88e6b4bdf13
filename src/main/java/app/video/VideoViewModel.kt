/*
 * View model that owns a single video player drawing to a TextureView, set to loop and play muted,
 * and released when the model is cleared.
 */
package app.video

import android.app.Application
import android.view.TextureView
import androidx.lifecycle.AndroidViewModel
import app.video.playback.AnalyticsVideoPresenter

class VideoViewModel(
    application: Application
) : AndroidViewModel(application) {

    val player = TextureViewPlayer(application)

    class TextureViewPlayer(
        application: Application
    ) : AnalyticsVideoPresenter<TextureView>(application) {
        // Accepts only a non-null TextureView: null throws NullPointerException, and any other
        // type fails the cast.
        override fun onBindTextureView(p0: Any?): TextureView {
            val textureView = p0 as TextureView?
            if (textureView != null) return textureView
            throw NullPointerException()
        }
    }

    /**
     * Looping and muting are set as soon as the model is built, before any view is bound.
     */
    init {
        player.setRepeat(true)
        player.setAudioMuted(true)
    }

    public override fun onCleared() {
        super.onCleared()
        // Releasing here ties the player's lifetime to the view model rather than to a view.
        player.release()
    }
}
