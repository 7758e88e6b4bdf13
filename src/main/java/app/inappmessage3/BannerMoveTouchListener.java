/*
 * Touch listener whose return value decides consumption. ACTION_MOVE returns true, while down, up
 * and all other actions return false and go on to the view's own touch handling.
 */
package app.inappmessage3;

import android.view.MotionEvent;
import android.view.View;

import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView;

public final class BannerMoveTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        int s = InAppMessageBannerView.d;
        // Consumes only move events
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }
}
