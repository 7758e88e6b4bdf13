/*
 * Maps sub-buzz responses of an unhandled kind onto an UnsupportedSubBuzz, adding no fields beyond
 * those the base mapper fills.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.UnsupportedSubBuzz;

public class UnsupportedSubBuzzMapper extends SubBuzzMapper<UnsupportedSubBuzz> {

    public UnsupportedSubBuzzMapper(Context context) {
        super(context);
    }

    @Override
    protected UnsupportedSubBuzz createModel() {
        return new UnsupportedSubBuzz();
    }
}
