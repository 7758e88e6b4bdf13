/*
 * Forwards a click on whatever view it is attached to into the footer's static click handler,
 * passing the footer it was built with; the clicked view itself is ignored.
 */
package app.video.playback;

import android.view.View;

import com.velvera.common.ui.video.PlayerControlFooterView;

public final class FooterClickListener implements View.OnClickListener {
    public final PlayerControlFooterView footer;

    public FooterClickListener(PlayerControlFooterView footer) {
        this.footer = footer;
    }

    @Override
    public final void onClick(View view) {
        PlayerControlFooterView.onFooterClicked(this.footer);
    }
}
