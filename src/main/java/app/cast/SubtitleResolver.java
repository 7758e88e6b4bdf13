/*
 * Chooses one metadata key from whether b holds the subtitle key and from the int in c, then
 * returns what z0 gives for that key; the class keeps no state.
 */
package app.cast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.cast.MediaMetadata;

public final class SubtitleResolver {
    @Nullable
    public static String getSubtitle(@NonNull MediaMetadata mediaMetadata) {
        String key;
        // Pick the most relevant metadata key based on media type
        if (mediaMetadata.b.containsKey("com.google.android.gms.cast.metadata.SUBTITLE")) {
            key = MediaMetadata.KEY_SUBTITLE;
        } else {
            int mediaType = mediaMetadata.c;
            if (mediaType == 1) {
                key = MediaMetadata.KEY_STUDIO;
            } else if (mediaType == 2) {
                key = MediaMetadata.KEY_SERIES_TITLE;
            } else if (mediaType != 3) {
                key = mediaType == 4 ? MediaMetadata.KEY_ARTIST : MediaMetadata.KEY_SUBTITLE;
            } else if (mediaMetadata.b.containsKey(MediaMetadata.KEY_ARTIST)) {
                key = MediaMetadata.KEY_ARTIST;
            } else if (mediaMetadata.b.containsKey(MediaMetadata.KEY_ALBUM_ARTIST)) {
                key = MediaMetadata.KEY_ALBUM_ARTIST;
            } else {
                key = mediaMetadata.b.containsKey(MediaMetadata.KEY_COMPOSER) ? MediaMetadata.KEY_COMPOSER : MediaMetadata.KEY_SUBTITLE;
            }
        }
        return mediaMetadata.z0(key);
    }
}
