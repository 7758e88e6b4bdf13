package com.velvera.toolkit.util;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** Loads an image URL into a view with Glide, its corners rounded by a radius in dp. */
public final class ImageLoader {

    private ImageLoader() {
    }

    public static void load(Context context, ImageView imageView, String url, float cornerRadiusDp) {
        int radiusPx = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, cornerRadiusDp, context.getResources().getDisplayMetrics()));
        if (radiusPx > 0) {
            Glide.with(context).load(url).transform(new RoundedCorners(radiusPx)).into(imageView);
        } else {
            Glide.with(context).load(url).into(imageView);
        }
    }
}
