/*
 * Binds a photo set item into a card with up to six thumbnail slots, an attribution line, a
 * description and an optional "more" overlay. The constructor resolves every view once.
 * populateFrom lets the parent bind the numbered header, then loads each photo into its slot and
 * wires a click callback per slot to the card listener. It then fills the two text views and
 * finally decides whether the overlay shows.
 */
package com.velvera.spicerack.ui.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.g.b.d_2;
import com.bumptech.glide.g_2;
import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.PhotosetCollectionSpice;
import com.velvera.spicerack.ui.protocol.SpicyCardListener;
import com.velvera.spicerack.ui.utils.SpicyGlideUtils;
import com.velvera.toolkit.content.FlowItem;

import java.util.List;

public class PhotosetListCard extends SpiceCard {

    public static final String TAG = "PhotosetTwoViewHolder";
    protected TextView mDescriptionTextView;
    private SparseArray<ImageView> mImageViews;
    private TextView mAttributionTextView;
    /**
     * Either overlay view may be absent from a given layout; setupMoreTextOverlay returns early if
     * either one is null.
     */
    @Nullable
    private ViewGroup mMoreOverlay;
    @Nullable
    private TextView mMoreTextView;

    public PhotosetListCard(View view) {
        super(view);

        // Replaces the header that the parent constructor found, so this card's headline comes
        // from a different view id.
        mHeader = view.findViewById(Resources2.Id.spice_subbuzz_headline);
        // Slots are keyed 0 to 5 in display order; a slot missing from the inflated layout is
        // stored as null and skipped during binding.
        mImageViews = new SparseArray<>(6);
        mImageViews.put(0, (ImageView) view.findViewById(Resources2.Id.spice_image_content_1));
        mImageViews.put(1, (ImageView) view.findViewById(Resources2.Id.spice_image_content_2));
        mImageViews.put(2, (ImageView) view.findViewById(Resources2.Id.spice_image_content_3));
        mImageViews.put(3, (ImageView) view.findViewById(Resources2.Id.spice_image_content_4));
        mImageViews.put(4, (ImageView) view.findViewById(Resources2.Id.spice_image_content_5));
        mImageViews.put(5, (ImageView) view.findViewById(Resources2.Id.spice_image_content_6));
        mAttributionTextView = view.findViewById(Resources2.Id.spice_image_attribution);
        mDescriptionTextView = view.findViewById(Resources2.Id.spice_image_description);
        mMoreTextView = view.findViewById(Resources2.Id.spice_more_textview);
        mMoreOverlay = view.findViewById(Resources2.Id.spice_more_overlay);
    }

    @Override
    public void populateFrom(final FlowItem objectToPopulateFrom) {
        // The parent casts the same content to SubBuzz, so the content must be castable both to
        // SubBuzz and to PhotosetCollectionSpice, or a ClassCastException is thrown.
        super.populateFrom(objectToPopulateFrom);

        final PhotosetCollectionSpice collectionSpice = (PhotosetCollectionSpice) objectToPopulateFrom.getContent();
        List<PhotosetCollectionSpice.Photo> photoList = collectionSpice.getPhotoList();
        // Loads min(6, size) photos: 4 photos fill slots 0 to 3, and 10 photos fill all six; the
        // extra photos are only counted by the overlay.
        int loadAmount = 6;
        if (photoList.size() < 6) {
            loadAmount = photoList.size();
        }
        for (int i=0; i<loadAmount; i++) {
            final ImageView imageView = mImageViews.get(i);
            if (imageView != null) {
                final PhotosetCollectionSpice.Photo photo = photoList.get(i);
                String thumbnailSrc = photo.getThumbnailSrc();
                // A thumbnail URL is preferred; without one, the photo's image set goes through
                // the helper loaders instead.
                if (!TextUtils.isEmpty(thumbnailSrc)) {
                    c_2<String> requestBuilder = SpicyGlideUtils.loadWithDefaults(imageView.getContext(), thumbnailSrc);
                    // Sets of one or two photos take a different request call than larger sets;
                    // the fallback branch below splits on the same size.
                    if (photoList.size() <= 2) {
                        requestBuilder.b();
                    } else {
                        requestBuilder.a();
                    }
                    requestBuilder
                            .b(new d_2(imageView) {
                                @Override
                                public void onLoadFailed(final Exception e, final Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    g_2.a(imageView);
                                }
                            });
                } else {
                    if (photoList.size() <= 2) {
                        SpicyGlideUtils.loadImageViewFitCenter(photo.getImages(), imageView);
                    } else {
                        SpicyGlideUtils.loadImageViewCenterCrop(photo.getImages(), imageView);
                    }
                }

                // Final copy of the loop index for the anonymous listener, so each slot reports
                // its own position.
                final int indexOfPhoto = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at click time, so a click before one is set
                        // does nothing; whatever is set must implement SpicyCardListener.
                        if (getCardEventListener() != null) {
                            ((SpicyCardListener) getCardEventListener()).onPhotoSetClicked(collectionSpice, indexOfPhoto);
                        }
                    }
                });
            }
        }
        setText(mAttributionTextView, collectionSpice.getAttribution(), true);
        setText(mDescriptionTextView, collectionSpice.getDescription(), true);
        // Uses the full list size rather than loadAmount, so the count includes photos that never
        // got a slot.
        setupMoreTextOverlay(photoList.size());
    }

    // The overlay on the last image shows how many photos are left over.
    private void setupMoreTextOverlay(int photoCount) {
        if (mMoreOverlay == null || mMoreTextView == null) {
            return;
        }

        // With 9 photos the text is "+4 ": five visible thumbnails plus four photos behind the
        // overlay. Exactly 6 photos hides the overlay, since every photo has its own slot.
        if (photoCount > 6) {
            mMoreTextView.setText("+" + (photoCount - 5)+ " ");
            mMoreOverlay.setVisibility(View.VISIBLE);
        } else {
            mMoreOverlay.setVisibility(View.GONE);
        }
    }

}
