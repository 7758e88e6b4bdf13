package registry;

import androidx.collection.ArrayMap;
import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

/**
 * A cache of Glide LoadPath objects keyed by MultiClassKey. It also holds an AtomicReference to
 * one key and a single shared signal LoadPath.
 */
public final class LoadPathCache {
    public static final LoadPath<?, ?, ?> NO_PATHS_SIGNAL;
    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache;
    public final AtomicReference<MultiClassKey> lastKey;

    public LoadPathCache() {
        super();
        cache = new ArrayMap<>();
        // lastKey holds null until something sets it.
        lastKey = new AtomicReference<>();
    }

    static {
        // The signal is an Object-typed LoadPath with a single DecodePath that has an empty
        // decoder list and a UnitTranscoder. Because it is one shared instance, code can compare
        // against it with == instead of equals.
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
                    new UnitTranscoder<>(),
                    null
                )
            ),
            null
        );
    }
}
