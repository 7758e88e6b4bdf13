package app.loader.file;

import androidx.annotation.NonNull;
import b1.v_2;
import java.io.File;
import java.io.IOException;
import z0.i_2;
import z0.k_2;

public final class FileModelLoader implements k_2 {
    @Override
    public boolean b(@NonNull Object source, @NonNull i_2 options) throws IOException {
        final File file = (File) source;
        return true;
    }

    @Override
    public v_2 a(@NonNull Object source, int width, int height, @NonNull i_2 options) throws IOException {
        final File file = (File) source;
        return new FileResource(file);
    }
}
