/*
 * Maps a correction or update block by running the shared sub-buzz mapping and then storing the
 * formatted publish time as the caption.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.CorrectionUpdateSpice;
import com.velvera.toolkit.networking.model.spicerack.SpiceRackResponse;
import com.velvera.toolkit.networking.model.spicerack.SubBuzzResponse;

public class CorrectionUpdateSpiceMapper extends SubBuzzMapper<CorrectionUpdateSpice> {

    public CorrectionUpdateSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected CorrectionUpdateSpice createModel() {
        return new CorrectionUpdateSpice();
    }

    @Override
    public CorrectionUpdateSpice parse(SpiceRackResponse spiceRackResponse, SubBuzzResponse subBuzzResponse) {
        // The base parse creates and stores mModel, so it has to run before the caption is written
        // to that field.
        super.parse(spiceRackResponse, subBuzzResponse);
        // publishedUnix is in seconds, and the long literal makes the multiplication use long
        // arithmetic; 1,600,000,000 s becomes 1,600,000,000,000 ms before formatting.
        mModel.setCaption(formatDate(subBuzzResponse.publishedUnix * 1000L));
        return mModel;
    }
}
