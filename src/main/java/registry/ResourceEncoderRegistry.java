/*
 * Holds TypedEncoder entries and returns the first Glide ResourceEncoder whose declared type is
 * the requested resource class or a supertype of it. Lookup runs under the registry's lock.
 */
package registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import com.bumptech.glide.load.ResourceEncoder;

public final class ResourceEncoderRegistry {
    public final ArrayList entries;

    public ResourceEncoderRegistry() {
        super();
        entries = new ArrayList();
    }

    @Nullable
    public final synchronized <Z> ResourceEncoder<Z> getEncoder(@NonNull final Class<Z> resourceClass) {
        final int size = entries.size();
        for (int i = 0; i < size; i++) {
            final TypedEncoder entry = (TypedEncoder) entries.get(i);
            // List order decides the result: an earlier entry for Object would win over a later
            // entry for a more specific class. If nothing matches, the method returns null.
            if (entry.type.isAssignableFrom(resourceClass)) {
                return entry.encoder;
            }
        }
        return null;
    }

    public static final class TypedEncoder<T> {
        public final Class<T> type;
        public final ResourceEncoder<T> encoder;

        public TypedEncoder(@NonNull final Class<T> type, @NonNull final ResourceEncoder<T> encoder) {
            super();
            this.type = type;
            this.encoder = encoder;
        }
    }

}
