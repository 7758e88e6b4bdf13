/*
 * View holder for the four-image photo-set layout; findImageViews returns image_0 to image_3, with
 * each list index matching the id suffix.
 */
package com.velvera.android.detail.cells;

import android.view.View;
import android.widget.ImageView;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 1)
public final class PhotosetFourHolder extends ImageCellViewHolder {
    @Override
    public final List<ImageView> findImageViews(View itemView) {
        // Each lookup searches only under the given itemView, so it finds only views inside this
        // cell.
        return CollectionsKt.listOf(new ImageView[]{(ImageView) itemView.findViewById(R.id.image_0), (ImageView) itemView.findViewById(R.id.image_1), (ImageView) itemView.findViewById(R.id.image_2), (ImageView) itemView.findViewById(R.id.image_3)});
    }

    public PhotosetFourHolder(View itemView) {
        super(itemView);
    }
}
