/*
 * Custom ConstraintLayout that inflates its own content and keeps references to three view groups
 * and a reveal image, with all three groups hidden once construction finishes.
 */
package com.velvera.android.detail.cells.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import resources.R;

import kotlin.jvm.internal.Intrinsics;

public final class RevealView extends ConstraintLayout {
    public final Group genericGroup;
    public final Group graphicGroup;
    public final ImageView revealImage;
    public final Group spoilerGroup;

    /**
     * The shorter constructors pass null attributes and default style 0, so all setup happens in
     * the three-argument constructor.
     */
    public RevealView(Context context) {
        this(context, null, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RevealView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public RevealView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // Inflation must come first: the findViewById lookups below search this view's children,
        // which exist only after the layout is attached here.
        View.inflate(context, R.layout.view_reveal, this);
        View graphicView = findViewById(R.id.graphic);
        // Throws if the layout has no such id, and the cast that follows throws ClassCastException
        // if the view is not a Group; the same holds for each lookup below.
        Intrinsics.checkNotNullExpressionValue(graphicView, "findViewById(R.id.graphic)");
        Group graphic = (Group) graphicView;
        this.graphicGroup = graphic;
        // Each group starts GONE, taking no space until a caller makes it visible; the
        // same applies to generic and spoiler below.
        graphic.setVisibility(View.GONE);
        View genericView = findViewById(R.id.generic);
        Intrinsics.checkNotNullExpressionValue(genericView, "findViewById(R.id.generic)");
        Group generic = (Group) genericView;
        this.genericGroup = generic;
        generic.setVisibility(View.GONE);
        View spoilerView = findViewById(R.id.spoiler);
        Intrinsics.checkNotNullExpressionValue(spoilerView, "findViewById(R.id.spoiler)");
        Group spoiler = (Group) spoilerView;
        this.spoilerGroup = spoiler;
        spoiler.setVisibility(View.GONE);
        View revealImageView = findViewById(R.id.reveal_image);
        // The image's visibility is left as the layout defines it, unlike the three groups.
        Intrinsics.checkNotNullExpressionValue(revealImageView, "findViewById(R.id.reveal_image)");
        this.revealImage = (ImageView) revealImageView;
    }
}
