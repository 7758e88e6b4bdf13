/*
 * Variant of the photo set list card for article layouts. After the parent has resolved its views,
 * the constructor removes the side margins from the image container and restyles the description
 * with a regular dark gray text appearance and no top margin. Binding is inherited unchanged.
 */
package com.velvera.spicerack.ui.holder;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.velvera.resources.Resources2;

public class PhotosetArticleCard extends PhotosetListCard {

    public PhotosetArticleCard(View view) {
        super(view);
        setupImageViews();
        setupDescriptionTextView();
    }

    private void setupImageViews() {
        ViewGroup imageViews = (ViewGroup) itemView.findViewById(Resources2.Id.imageViews);

        // Margins can only be changed when the parent layout supplies MarginLayoutParams;
        // otherwise the container keeps its inflated layout.
        if (imageViews.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)imageViews.getLayoutParams();
            marginLayoutParams.leftMargin = 0;
            marginLayoutParams.rightMargin = 0;
            // Setting the params again makes the view request a new layout with the changed
            // margins.
            imageViews.setLayoutParams(marginLayoutParams);
        }
    }

    private void setupDescriptionTextView() {
        // From Android M the single-argument setter is available; older versions need the overload
        // that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mDescriptionTextView.setTextAppearance(Resources2.Style.text_regular_6_dark_gray);
        } else {
            mDescriptionTextView.setTextAppearance(
                    itemView.getContext(),
                    Resources2.Style.text_regular_6_dark_gray);
        }
        if (mDescriptionTextView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams)mDescriptionTextView.getLayoutParams();
            marginLayoutParams.topMargin = 0;
            mDescriptionTextView.setLayoutParams(marginLayoutParams);
        }
    }
}
