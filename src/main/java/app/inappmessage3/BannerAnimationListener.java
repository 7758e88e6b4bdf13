/*
 * Animation listener for an InAppMessageBannerView that acts only when the animation ends, by
 * passing a new pu.d_2 built from the banner and 1 to h7_2.c. Start and repeat events are ignored.
 */
package app.inappmessage3;

import android.view.animation.Animation;

import com.pritevan.feature.inappmessage.ui.banner.InAppMessageBannerView;
import com.google.android.gms.internal.play_billing.h7_2;

public final class BannerAnimationListener implements Animation.AnimationListener {
    public final InAppMessageBannerView banner;

    public BannerAnimationListener(InAppMessageBannerView banner) {
        this.banner = banner;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        InAppMessageBannerView banner = this.banner;
        h7_2.c(new pu.d_2(banner, 1));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
