/*
 * A SubBuzz variant that carries one optional caption string.
 */
package com.velvera.spicerack.data.model;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class CorrectionUpdateSpice extends SubBuzz implements Serializable {

    @Nullable
    private String mCaption;

    @Nullable
    public String getCaption() {
        return mCaption;
    }

    public void setCaption(@Nullable String caption) {
        mCaption = caption;
    }
}
