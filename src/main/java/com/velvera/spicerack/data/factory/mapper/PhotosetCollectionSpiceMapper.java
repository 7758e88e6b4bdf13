/*
 * Maps a photo-set block into an ordered list of photos plus one combined attribution. Each
 * response photo is converted in order. Its attribution, when present, goes into an
 * insertion-ordered set, so repeated credits appear once and in the order first seen, joined by
 * newlines.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.PhotosetCollectionSpice;
import com.velvera.toolkit.networking.model.spicerack.Photo;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhotosetCollectionSpiceMapper extends SubBuzzMapper<PhotosetCollectionSpice> {

    public PhotosetCollectionSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected PhotosetCollectionSpice createModel() {
        return new PhotosetCollectionSpice();
    }

    @Override
    public PhotosetCollectionSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        PhotosetCollectionSpice model = super.parse(spiceRackResponse, subBuzzResponse);
        // LinkedHashSet drops duplicates and keeps first-seen order, e.g. credits A, B, A give the
        // set [A, B].
        Set<String> uniqueAttribution = new LinkedHashSet<>();
        List<PhotosetCollectionSpice.Photo> newPhotoList = new ArrayList<>();

        // A null collection leaves the photo list empty and, because the set stays empty, the
        // attribution unset.
        if (subBuzzResponse.photoSetCollection != null) {
            for (Photo oldPhoto : subBuzzResponse.photoSetCollection) {
                Photo photo = oldPhoto;
                // Every photo is added, including those with no attribution; only the credit set
                // skips null attributions.
                newPhotoList.add(convertToPhoto(photo));
                if (photo.attribution != null) {
                    uniqueAttribution.add(photo.attribution);
                }
            }
        }

        model.setPhotoList(newPhotoList);

        // Join all unique attributions into a single attribution, one per line.
        if (!uniqueAttribution.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Iterator<String> attributionIterator = uniqueAttribution.iterator();
            // A newline goes only between entries, so [A, B] becomes "A\nB" with no trailing
            // newline.
            while (attributionIterator.hasNext()) {
                builder.append(attributionIterator.next());
                if (attributionIterator.hasNext()) {
                    builder.append("\n");
                }
            }
            model.setAttribution(builder.toString());
        }

        return model;
    }

    /**
     * Copies one photo's text, link fields and thumbnail; the four image sizes are set only when
     * the images object exists, and any single missing size becomes null through convertImage.
     */
    private PhotosetCollectionSpice.Photo convertToPhoto(Photo oldPhoto) {
        PhotosetCollectionSpice.Photo newPhoto = new PhotosetCollectionSpice.Photo();
        newPhoto.setId(oldPhoto.id);
        newPhoto.setAttribution(oldPhoto.attribution);
        newPhoto.setDescription(oldPhoto.description);
        newPhoto.setLinkText(oldPhoto.externalLinkText);
        newPhoto.setLinkUrl(oldPhoto.externalLinkUrl);
        if (oldPhoto.images != null) {
            newPhoto.setWideImage(MapperUtils.convertImage(oldPhoto.images.wide));
            newPhoto.setMobileImage(MapperUtils.convertImage(oldPhoto.images.mobile));
            newPhoto.setOriginalImage(MapperUtils.convertImage(oldPhoto.images.original));
            newPhoto.setStandardImage(MapperUtils.convertImage(oldPhoto.images.standard));
        }
        newPhoto.setThumbnailSrc(oldPhoto.thumbnailSrc);

        return newPhoto;
    }

}
