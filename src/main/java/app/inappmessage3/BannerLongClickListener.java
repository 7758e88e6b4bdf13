/*
 * Long-click listener that returns true, so every long click on its view counts as consumed and
 * handling of that click stops there.
 */
package app.inappmessage3;

import android.view.View;

import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView;

public final class BannerLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {
        int s = InAppMessageBannerView.d;
        return true;
    }
}
