/*
 * Maps a link block: the base parse fills the shared sub-buzz fields, and the response's link
 * value is then copied onto the model as it is.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.LinkSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public class LinkSpiceMapper extends SubBuzzMapper<LinkSpice> {

    public LinkSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected LinkSpice createModel() {
        return new LinkSpice();
    }

    @Override
    public LinkSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        LinkSpice mModel = super.parse(spiceRackResponse, subBuzzResponse);
        mModel.setLink(subBuzzResponse.link);
        return mModel;
    }
}
