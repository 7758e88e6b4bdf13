/*
 * Holds the URI of a web image, which is null when no image is given, next to a bitmap field that
 * the constructor leaves unset.
 */
package cast.media.control;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.common.images.WebImage;

public final class ImageData {
    public Bitmap bitmap;
    @Nullable
    public final Uri uri;

    public ImageData(@Nullable WebImage webImage) {
        this.uri = webImage == null ? null : webImage.b;
    }
}
