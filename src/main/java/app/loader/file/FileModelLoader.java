/*
 * Glide ResourceDecoder that treats any source as a File and wraps it in a FileResource without
 * reading it. Width, height and options are ignored.
 */
package app.loader.file;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
import java.io.File;
import java.io.IOException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

public final class FileModelLoader implements ResourceDecoder {
    @Override
    public boolean handles(@NonNull Object source, @NonNull Options options) throws IOException {
        final File file = (File) source;
        return true;
    }

    @Override
    public Resource decode(@NonNull Object source, int width, int height, @NonNull Options options) throws IOException {
        final File file = (File) source;
        return new FileResource(file);
    }
}
