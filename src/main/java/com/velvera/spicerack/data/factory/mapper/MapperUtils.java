/*
 * Shared helper for the mappers here that copies a response image's url, height and width into the
 * model's Image type.
 */
package com.velvera.spicerack.data.factory.mapper;

import com.velvera.spicerack.data.model.Image;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

final class MapperUtils {

    public static Image convertImage(SubBuzzResponse.Images.Image imageToConvert) {
        // Null in gives null out, so callers can pass optional image sizes without checking them
        // first.
        if (imageToConvert == null) {
            return null;
        }

        return new Image(imageToConvert.url, imageToConvert.height, imageToConvert.width);
    }
}
