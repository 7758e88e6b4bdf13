package app.ads4;

import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;

/**
 * Subclasses must supply drawable, URI and scale; the size getters have defaults.
 */
@Deprecated
public abstract class NativeAdImage {

    /**
     * Get the {@link Drawable} version of the image.
     */
    @NonNull
    public abstract Drawable getDrawable();

    /**
     * Get the {@link Uri} for the image.
     */
    @NonNull
    public abstract Uri getUri();

    /**
     * Get the scale of the image.
     */
    public abstract double getScale();

    /**
     * Get the width of the image.
     *
     * @return The width, or -1 if it is not known.
     */
    public int getImageWidth() {
        // -1 marks an unknown width; subclasses that know the size override this.
        return -1;
    }

    /**
     * Get the height of the image.
     *
     * @return The height, or -1 if it is not known.
     */
    public int getImageHeight() {
        // -1 marks an unknown height.
        return -1;
    }
}
