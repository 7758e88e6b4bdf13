/*
 * Adds an empty applyOptions hook to the components base. shouldParseManifest returns true unless
 * this object is a GlideModule.
 */
package glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velvera.common.ui.glide.GlideModule;

public abstract class GlideModuleAdapter extends GlideComponentsModule {

    public void applyOptions(@NonNull Context context, @NonNull com.bumptech.glide.d_2 override) {
    }

    public boolean shouldParseManifest() {return !(this instanceof GlideModule);}
}
