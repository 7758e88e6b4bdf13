package app.loader.file;

import androidx.annotation.NonNull;
import b1.v_2;
import java.io.File;
import v1.l_2;

public final class FileResource implements v_2 {
    public final File file;

    public FileResource(File file) {
        l_2.c(file, "Argument must not be null");
        this.file = file;
    }

    @Override
    @NonNull
    public Object get() {
        return file;
    }

    @Override
    public int getSize() {
        // Fixed size of 1 because only the File reference is held, not its contents.
        return 1;
    }

    @Override
    public void recycle() {

    }

    @NonNull
    @Override
    public Class<File> a() {
        // Runtime class of this file, which may be a File subclass.
        return (Class<File>) file.getClass();
    }
}
