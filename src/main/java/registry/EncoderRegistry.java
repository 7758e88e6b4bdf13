/*
 * Each EncoderEntry pairs a data class with a Glide Encoder of the same type. The registry's
 * entries field is a raw public list that starts empty.
 */
package registry;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import com.bumptech.glide.load.Encoder;

public final class EncoderRegistry {
    public final ArrayList entries;

    public EncoderRegistry() {
        super();
        entries = new ArrayList();
    }

    public static final class EncoderEntry<T> {
        public final Class<T> dataClass;
        public final Encoder<T> encoder;

        public EncoderEntry(@NonNull final Class<T> dataClass, @NonNull final Encoder<T> encoder) {
            super();
            this.dataClass = dataClass;
            this.encoder = encoder;
        }
    }
}
