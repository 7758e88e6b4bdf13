/*
 * Snapshot of native ad request options: the constructor copies each field of the mutable Builder,
 * so later assignments to that builder's fields do not change options already built.
 */
package app.ads4;

import com.google.android.gms.ads.p_2;

@Deprecated
public final class NativeAdOptions {

    public final p_2 videoOptions;
    public final boolean returnUrlsOnly;
    public final boolean requestMultipleImages;
    public final boolean requestCustomMuteThisAd;
    public final int adChoicesPlacement;
    public final int imageOrientation;
    public final int mediaAspectRatio;

    public NativeAdOptions(Builder builder) {
        this.requestMultipleImages = builder.requestMultipleImages;
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.imageOrientation = builder.imageOrientation;
        this.returnUrlsOnly = builder.returnUrlsOnly;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.videoOptions = builder.videoOptions;
        this.requestCustomMuteThisAd = builder.requestCustomMuteThisAd;
    }

    /**
     * Builder for {@link NativeAdOptions} objects.
     */
    public static final class Builder {
        /**
         * Stays null unless assigned, in which case the options carry no video options.
         */
        public p_2 videoOptions;
        public boolean requestMultipleImages = false;
        /**
         * Unless changed, options built from this builder get placement -1, orientation 0, aspect
         * ratio 1 and every boolean false.
         */
        public int adChoicesPlacement= -1;
        public int imageOrientation = 0;
        public boolean returnUrlsOnly = false;
        public int mediaAspectRatio = 1;
        public boolean requestCustomMuteThisAd =  false;
    }
}
