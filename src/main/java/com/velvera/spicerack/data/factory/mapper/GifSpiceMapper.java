/*
 * Maps a GIF block by taking the shared fields from the base parse, adding attribution and blur
 * data, and turning the best available image url into a GIF url. When images are present, the
 * preview is converted and the GIF source is picked from the original, standard and mobile sizes
 * in that order.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;
import android.text.TextUtils;

import com.velvera.spicerack.data.model.GifSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;
import com.velvera.toolkit.util.GifUtils;

public class GifSpiceMapper extends SubBuzzMapper<GifSpice> {

    public GifSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected GifSpice createModel() {
        return new GifSpice();
    }

    @Override
    public GifSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        GifSpice model = super.parse(spiceRackResponse, subBuzzResponse);
        // Attribution and blurredOverlay are copied whether or not any images came back.
        model.setAttribution(subBuzzResponse.attribution);

        if (subBuzzResponse.images != null) {
            // A null gifPreview is passed straight through; convertImage returns null for it, so
            // the preview is cleared rather than failing.
            model.setGifPreview(MapperUtils.convertImage(subBuzzResponse.images.gifPreview));
            String urlToConvert = getUrlToConvert(subBuzzResponse.images);
            // If none of the three sizes has a url, the GIF url is left unset instead of being
            // built from an empty value.
            if (!TextUtils.isEmpty(urlToConvert)) {
                model.setGifUrl(GifUtils.getGifUrl(urlToConvert));
            }
        }

        model.setBlurredOverlay(subBuzzResponse.blurredOverlay);

        return model;
    }

    /**
     * Returns the first non-empty url in the order original, standard, mobile, or null if all are
     * missing; for example, with no original and an empty standard url, the mobile url is used.
     */
    private String getUrlToConvert(SubBuzzResponse.Images images) {
        if (images.original != null && !TextUtils.isEmpty(images.original.url)) {
            return images.original.url;
        } else if (images.standard != null && !TextUtils.isEmpty(images.standard.url)) {
            return images.standard.url;
        } else if (images.mobile != null && !TextUtils.isEmpty(images.mobile.url)) {
            return images.mobile.url;
        }
        return null;
    }
}
