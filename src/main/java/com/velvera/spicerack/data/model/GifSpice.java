/*
 * An ImageSpice that adds an animated GIF URL and a separate preview Image. The still-image fields
 * come from ImageSpice.
 */
package com.velvera.spicerack.data.model;

import com.velvera.toolkit.validation.annotation.NotNullNotEmpty;

import java.io.Serializable;

public class GifSpice extends ImageSpice implements Serializable {

    /**
     * The preview is an Image object, while the GIF itself is held only as a URL string.
     */
    @NotNullNotEmpty
    private Image mGifPreview;

    @NotNullNotEmpty
    private String mGifUrl;

    public Image getGifPreview() {
        return mGifPreview;
    }

    public void setGifPreview(Image gifPreview) {
        mGifPreview = gifPreview;
    }

    public String getGifUrl() {
        return mGifUrl;
    }

    public void setGifUrl(String gifUrl) {
        mGifUrl = gifUrl;
    }
}
