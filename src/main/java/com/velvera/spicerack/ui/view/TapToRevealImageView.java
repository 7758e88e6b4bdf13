/*
 * Shows a blurred image with at most one of three overlay panels over it, picked by a
 * BlurredOverlay value. The constructors chain to the three-argument one, which inflates the
 * layout into this view. onFinishInflate then looks up the image view and the three overlays and
 * hides the overlays. loadImage and setBlurredOverlay use those looked-up fields, so they rely on
 * onFinishInflate having run first.
 */
package com.velvera.spicerack.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velvera.commonutils.view.DensityUtils;
import com.velvera.resources.R;
import com.velvera.spicerack.data.model.Image;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.networking.model.spicerack.BlurredOverlay;

public class TapToRevealImageView extends RelativeLayout {

    private LinearLayout mOverlayGraphic;
    private LinearLayout mOverlayGeneric;
    private LinearLayout mOverlaySpoiler;
    private ImageView mImageView;

    public TapToRevealImageView(Context context) {
        this(context, null);
    }

    public TapToRevealImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TapToRevealImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // lookups in onFinishInflate search this view's own children.
        inflate(getContext(), R.layout.tap_to_reveal_image, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mOverlayGraphic = (LinearLayout) DensityUtils.findView(this, R.id.tap_to_reveal_graphic);
        mOverlayGeneric = (LinearLayout) DensityUtils.findView(this, R.id.tap_to_reveal_generic);
        mOverlaySpoiler = (LinearLayout) DensityUtils.findView(this, R.id.tap_to_reveal_spoiler);
        mImageView = (ImageView) DensityUtils.findView(this, R.id.tap_to_reveal_image_view);
        // All three overlays start hidden, so the image shows uncovered until setBlurredOverlay
        // chooses one.
        mOverlayGraphic.setVisibility(GONE);
        mOverlayGeneric.setVisibility(GONE);
        mOverlaySpoiler.setVisibility(GONE);
    }

    public void loadImage(Image image, int width) {
        // Loading into mImageView is delegated to SpicyGlideUtils, with the caller's width passed
        // through unchanged.
        SpicyGlideUtils.loadBlurredImage(image, width, mImageView);
    }

    public void setBlurredOverlay(BlurredOverlay overlay) {
        // Each case sets all three visibilities, so only the chosen overlay stays visible whatever
        // an earlier call showed; any other value leaves the current visibilities as they are.
        switch (overlay) {
            case GENERIC_REVEAL:
                mOverlayGeneric.setVisibility(VISIBLE);
                mOverlayGraphic.setVisibility(GONE);
                mOverlaySpoiler.setVisibility(GONE);
                break;
            case GRAPHIC_IMAGE:
                mOverlayGeneric.setVisibility(GONE);
                mOverlayGraphic.setVisibility(VISIBLE);
                mOverlaySpoiler.setVisibility(GONE);
                break;
            case SPOILER_ALERT:
                mOverlayGeneric.setVisibility(GONE);
                mOverlayGraphic.setVisibility(GONE);
                mOverlaySpoiler.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
