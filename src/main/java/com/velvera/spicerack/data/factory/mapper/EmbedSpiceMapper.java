/*
 * Maps an embed block: the base parse fills the shared sub-buzz fields, then the embed's url,
 * original url and attribution are copied over unchanged.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.EmbedSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public class EmbedSpiceMapper extends SubBuzzMapper<EmbedSpice> {

    public EmbedSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected EmbedSpice createModel() {
        return new EmbedSpice();
    }

    @Override
    public EmbedSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        // This local hides the inherited mModel field, but it is the same object the base parse
        // just stored and returned.
        EmbedSpice mModel = super.parse(spiceRackResponse, subBuzzResponse);
        mModel.setUrl(subBuzzResponse.url);
        mModel.setOriginalUrl(subBuzzResponse.originalUrl);
        mModel.setAttribution(subBuzzResponse.attribution);
        return mModel;
    }

}
