/*
 * Maps an image block: the base parse fills the shared fields, then attribution, blur data and up
 * to four image sizes are copied. Each size is converted only when it is present, so missing sizes
 * keep the model's defaults.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.ImageSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public class ImageSpiceMapper extends SubBuzzMapper<ImageSpice> {

    public ImageSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected ImageSpice createModel() {
        return new ImageSpice();
    }

    @Override
    public ImageSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        ImageSpice model = super.parse(spiceRackResponse, subBuzzResponse);
        model.setAttribution(subBuzzResponse.attribution);
        // Runs before blurredOverlay is set, but the two touch separate fields, so their order
        // does not matter.
        convertAndSetImageModel(model, subBuzzResponse.images);
        model.setBlurredOverlay(subBuzzResponse.blurredOverlay);

        return model;
    }

    private void convertAndSetImageModel(ImageSpice model, SubBuzzResponse.Images images) {
        // A response with no images leaves every image size unset and is not an error.
        if (images == null) {
            return;
        }
        if (images.mobile != null) {
            model.setMobileImage(MapperUtils.convertImage(images.mobile));
        }

        if (images.original != null) {
            model.setOriginalImage(MapperUtils.convertImage(images.original));
        }

        if (images.standard != null) {
            model.setStandardImage(MapperUtils.convertImage(images.standard));
        }

        if (images.wide != null) {
            model.setWideImage(MapperUtils.convertImage(images.wide));
        }
    }
}
