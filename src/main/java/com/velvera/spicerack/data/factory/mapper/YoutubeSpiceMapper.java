/*
 * Builds a YoutubeSpice from a sub-buzz response. The base mapper's parse result is extended with
 * the source id and the thumbnail URL, both copied directly from the response.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.YoutubeSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public class YoutubeSpiceMapper extends SubBuzzMapper<YoutubeSpice> {

    public YoutubeSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected YoutubeSpice createModel() {
        return new YoutubeSpice();
    }

    @Override
    public YoutubeSpice parse(SpiceRackResponse spiceRackResponse,
                              SubBuzzResponse subBuzzResponse) {

        YoutubeSpice youtubeSpice = super.parse(spiceRackResponse, subBuzzResponse);
        // The response's sourceId and thumb are copied unchanged, so either may be null if the
        // response lacks it.
        youtubeSpice.setSourceId(subBuzzResponse.sourceId);
        youtubeSpice.setThumbUrl(subBuzzResponse.thumb);
        return youtubeSpice;
    }
}
