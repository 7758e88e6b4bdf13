package com.velvera.android.data;

/**
 * Callback to handle ad responses
 */
public interface InlineAdLoaderInterface {

    /**
     * Called when an ad is loaded
     * @param inlineAdBuzz  The Buzz of the loaded ad
     */
    void onAdLoaded(Buzz inlineAdBuzz);

}
