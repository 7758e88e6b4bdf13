/*
 * Glide Resource wrapping a non-null File. get returns the same File, the reported size is a fixed
 * 1, and recycle releases nothing because no bytes are held.
 */
package app.loader.file;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import java.io.File;

public final class FileResource implements Resource {
    public final File file;

    public FileResource(File file) {
        Preconditions.checkNotNull(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    @NonNull
    public Object get() {
        return file;
    }

    @Override
    public int getSize() {
        return 1;
    }

    @Override
    public void recycle() {

    }

    @NonNull
    @Override
    public Class<File> getResourceClass() {
        // Uses the runtime class of the stored file, so a File subclass is reported as that
        // subclass.
        return (Class<File>) file.getClass();
    }
}
