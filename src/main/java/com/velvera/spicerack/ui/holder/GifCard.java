/*
 * Image card for animated items. It reuses the base image card binding but leaves setupImage
 * empty, and instead loads the item's still preview itself. It sizes the media container to the
 * image width and the preview's proportions, and stores the animation URL in mMediaContent.
 * Recycling hides the video surface.
 */
package com.velvera.spicerack.ui.holder;

import android.view.TextureView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.GifSpice;
import com.velvera.spicerack.data.model.Image;
import com.velvera.spicerack.data.model.ImageSpice;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.content.FlowItem;
import com.velvera.toolkit.ui.view.ForceAspectFrameLayout;

public class GifCard extends ImageCard {

    public TextureView mVideo;

    public final ForceAspectFrameLayout mMediaContainer;

    public String mMediaContent;

    /** Constructs a new instance of {@link GifCard}. */
    public GifCard(View itemView, boolean isAmpMode, TapToRevealListener tapToRevealListener) {
        super(itemView, isAmpMode, tapToRevealListener);

        mVideo = (TextureView) itemView.findViewById(Resources2.Id.spice_mp4_content);
        mMediaContainer = (ForceAspectFrameLayout) itemView.findViewById(Resources2.Id.spice_media_container);
    }

    @Override
    public void populateFrom(FlowItem flowItem) {
        super.populateFrom(flowItem);
        // Runs after the base binding, so any click listener attached there is removed.
        mImage.setOnClickListener(null);
        setupGif((GifSpice) flowItem.getContent());
    }

    @Override
    protected void setupImage(ImageSpice content) {
        // The image is loaded in setupGif instead.
    }

    private void setupGif(GifSpice content) {

        Image preview = content.getGifPreview();

        int width = getImageWidth();

        mMediaContainer.getLayoutParams().width = width;
        // Height is derived from the preview image for the width chosen above, so the container
        // keeps the preview's proportions.
        mMediaContainer.getLayoutParams().height = SpicyGlideUtils.getFinalHeight(width, preview);

        Image image = content.getGifPreview();
        // DiskCacheStrategy.ALL caches both the downloaded and the transformed image. The
        // placeholder colour shows until loading completes.
        Glide.with(mImage.getContext()).load(image.getUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)
                       .placeholder(SpicyGlideUtils.DEFAULT_PLACEHOLDER_COLOR).into(mImage);

        handleTapToReveal(content, image);

        mMediaContent = content.getGifUrl();
    }

    @Override
    public void onViewHolderRecycled() {
        super.onViewHolderRecycled();
        mVideo.setVisibility(View.GONE);
    }

}
