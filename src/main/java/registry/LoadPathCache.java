package registry;

import androidx.collection.ArrayMap;
import engine.DecodePath;
import engine.LoadPath;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import transcode.ListPool;
import util.Key;

public final class LoadPathCache {
    public static final LoadPath<?, ?, ?> NO_PATHS_SIGNAL;
    public final ArrayMap<Key, LoadPath<?, ?, ?>> cache;
    public final AtomicReference<Key> lastKey;

    public LoadPathCache() {
        super();
        cache = new ArrayMap<>();
        lastKey = new AtomicReference<>();
    }

    static {
        // A single shared LoadPath over Object, with one DecodePath that has no decoders. Because
        // it is one instance, it can be recognized by reference.
        NO_PATHS_SIGNAL = new LoadPath<>(
            Object.class,
            Object.class,
            Object.class,
            Collections.singletonList(
                new DecodePath<>(
                    Object.class,
                    Object.class,
                    Object.class,
                    Collections.emptyList(),
                    new ListPool<>(),
                    null
                )
            ),
            null
        );
    }
}
