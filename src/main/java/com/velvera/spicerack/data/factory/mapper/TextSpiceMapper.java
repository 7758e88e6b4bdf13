/*
 * Maps a text block using only the shared base parse, with a TextSpice as the model.
 */
package com.velvera.spicerack.data.factory.mapper;

import android.content.Context;

import com.velvera.spicerack.data.model.TextSpice;

public class TextSpiceMapper extends SubBuzzMapper<TextSpice> {
    public TextSpiceMapper(Context context) {
        super(context);
    }

    @Override
    protected TextSpice createModel() {
        return new TextSpice();
    }
}
