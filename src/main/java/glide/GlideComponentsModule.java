/*
 * Glide module base whose registerComponents hook does nothing unless a subclass overrides it to
 * add to the registry.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.i_2;

public abstract class GlideComponentsModule {
    public void registerComponents(@NonNull Context context, @NonNull com.bumptech.glide.c_2 glide, @NonNull i_2 registry) {

    }
}
