/*
 * Toggles audio mute on click through the footer's volume controller, then refreshes the footer's
 * mute display.
 */
package app.video.playback;

import android.view.View;

import com.velvera.common.ui.video.PlayerControlFooterView;

public final class MuteClickListener implements View.OnClickListener {
    public final PlayerControlFooterView footer;

    public MuteClickListener(PlayerControlFooterView footer) {
        this.footer = footer;
    }

    @Override
    public final void onClick(View view) {
        PlayerControlFooterView.VolumeController muteListener = this.footer.volumeController;
        // With no controller attached the click does nothing. The display refresh comes after the
        // toggle so it shows the new state.
        if (muteListener != null) {
            muteListener.setAudioMuted(!muteListener.isMuted());
            this.footer.updateAudioMutedState();
        }
    }
}
