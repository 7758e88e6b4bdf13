/*
 * Keeps lists of ModelEntry values under string keys and remembers the order in which keys first
 * appear. getEntries creates a key's list on first use and returns that same list, which callers
 * then fill. findLoaders walks every key in that order and collects each matching resource class
 * once. Both methods synchronize on the registry.
 */
package registry;

import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.bumptech.glide.load.model.ModelLoader;

public final class ModelRegistry {
    public final ArrayList keys;
    public final HashMap entriesByModel;

    public ModelRegistry() {
        super();
        keys = new ArrayList();
        entriesByModel = new HashMap();
    }

    @NonNull
    public final synchronized List<ModelEntry<?, ?>> getEntries(@NonNull final String key) {
        // Checking contains first keeps keys free of duplicates while keeping first-use order.
        if (!keys.contains(key)) {
            keys.add(key);
        }
        final List<ModelEntry<?, ?>> entries = (List<ModelEntry<?, ?>>) entriesByModel.get(key);
        if (entries == null) {
            final List<ModelEntry<?, ?>> created = new ArrayList<>();
            // The new list is stored before it is returned, so entries the caller adds to it are
            // seen by later lookups.
            entriesByModel.put(key, created);
            return created;
        }
        return entries;
    }

    @NonNull
    public final synchronized ArrayList findLoaders(@NonNull final Class modelClass, @NonNull final Class dataClass) {
        final ArrayList resourceClasses = new ArrayList();
        for (final String key : (ArrayList<String>) keys) {
            // A key that has no list in the map is skipped.
            final List entries = (List) entriesByModel.get(key);
            if (entries == null) {
                continue;
            }
            for (final ModelEntry entry : (List<ModelEntry>) entries) {
                // An entry matches when its modelClass equals the model class or is a supertype of
                // it, and its resourceClass equals dataClass or is a subtype. For example, model
                // Integer with data Object matches an entry from Number to String.
                final boolean handles = entry.modelClass.isAssignableFrom(modelClass)
                    && dataClass.isAssignableFrom(entry.resourceClass);
                if (!handles) {
                    continue;
                }
                final Class resourceClass = entry.resourceClass;
                // The linear contains check drops repeats, so each resource class appears once, in
                // the order it was first found.
                if (resourceClasses.contains(resourceClass)) {
                    continue;
                }
                resourceClasses.add(resourceClass);
            }
        }
        return resourceClasses;
    }

    public static final class ModelEntry<T, R> {
        public final Class<T> modelClass;
        public final Class<R> resourceClass;
        public final ModelLoader<T, R> factory;

        public ModelEntry(
            @NonNull final Class<T> modelClass,
            @NonNull final Class<R> resourceClass,
            final ModelLoader<T, R> factory
        ) {
            super();
            this.modelClass = modelClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }
    }
}
