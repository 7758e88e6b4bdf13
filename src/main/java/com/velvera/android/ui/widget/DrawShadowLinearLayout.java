/*
 * Draws a shadow drawable over this linear layout's children and can fade it in or out. The
 * constructor reads the drawable, the fade duration (default 1000 ms) and the initial visibility
 * from styled attributes. onSizeChanged and setShadowTopOffset keep the drawable's bounds in step
 * with the view. setShadowVisible can start an ObjectAnimator that drives shadowAlpha through
 * SHADOW_ALPHA_PROPERTY, and draw reads that alpha on each frame.
 */
package com.velvera.android.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;

import com.velvera.android.R;

public class DrawShadowLinearLayout extends LinearLayout {

    /**
     * Lets an ObjectAnimator write shadowAlpha and trigger a redraw on each animation frame.
     */
    public static final ShadowAlphaProperty SHADOW_ALPHA_PROPERTY = new ShadowAlphaProperty();

    public final Drawable shadowDrawable;
    public NinePatchDrawable shadowNinePatch;
    public boolean shadowVisible;
    public int width;
    public int height;
    public int shadowTopOffset;
    public float shadowAlpha = 1.0f;
    public final int animationDuration;
    public ObjectAnimator shadowAnimator;


    public DrawShadowLinearLayout(Context context) {
        this(context, null);
    }

    public DrawShadowLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawShadowLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawShadowLinearLayout, 0, 0);

        // Only NinePatchDrawable shadows are tracked separately, because only their paint alpha is
        // changed during fades.
        shadowDrawable = a.getDrawable(1);

        if (shadowDrawable != null) {
            shadowDrawable.setCallback(this);
            if (shadowDrawable instanceof NinePatchDrawable) {
                shadowNinePatch = (NinePatchDrawable) shadowDrawable;
            }
        }

        animationDuration = a.getInt(0, 1000);
        shadowVisible = a.getBoolean(2, true);

        // Drawing is switched off when the shadow is hidden or missing, so the view skips the draw
        // pass entirely.
        setWillNotDraw(!shadowVisible || shadowDrawable == null);
        a.recycle();
    }



    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);
        // While an animator is running, the shadow is still drawn after shadowVisible turns false,
        // so a fade-out stays on screen until it ends.
        if (shadowDrawable != null
                && (shadowVisible || (shadowAnimator != null && shadowAnimator.isRunning()))) {
            if (shadowNinePatch != null) {
                // Converts alpha from 0..1 to 0..255; for example, 0.5 gives 127. Other drawable
                // types are drawn at their own alpha.
                shadowNinePatch.getPaint().setAlpha((int)(shadowAlpha * 255));
            }
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (shadowDrawable != null) {
            // The shadow spans the full width and runs from shadowTopOffset down to the bottom
            // edge.
            shadowDrawable.setBounds(0, shadowTopOffset, w, h);
        }
    }

    public void setShadowTopOffset(int shadowTopOffset) {
        this.shadowTopOffset = shadowTopOffset;
        if (shadowDrawable != null) {
            // Uses the size stored by onSizeChanged, which is 0 by 0 before the first layout.
            shadowDrawable.setBounds(0, shadowTopOffset, width, height);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void setShadowVisible(boolean shadowVisible) {
        // Animates only once the view has been laid out; before that, the change is applied at
        // once.
        setShadowVisible(shadowVisible, ViewCompat.isLaidOut(this));
    }


    /**
     * Change the visibility of the shadow
     *
     * @param shadowVisible Whether the shadow should be visible
     * @param animated Whether to animate the visibility change
     */
    public void setShadowVisible(boolean shadowVisible, boolean animated) {
        this.shadowVisible = shadowVisible;

        // Cancels any earlier fade so that two animators never write shadowAlpha at the same time.
        if (shadowAnimator != null) {
            shadowAnimator.cancel();
            shadowAnimator = null;
        }

        if (animated && shadowDrawable != null) {
            shadowAnimator = ObjectAnimator.ofFloat(this, SHADOW_ALPHA_PROPERTY,
                    shadowVisible ? 0 : 1, shadowVisible ? 1 : 0);

            shadowAnimator.setDuration(animationDuration);
            shadowAnimator.start();
        } else {
            // Without a fade, alpha is reset to full, so a later reveal is not left half
            // transparent from an earlier animation.
            shadowAlpha = 1.0f;
        }

        ViewCompat.postInvalidateOnAnimation(this);

        // Drawing stays enabled while an animated hide runs, so the fade-out can be drawn.
        setWillNotDraw((!shadowVisible && !animated) || shadowDrawable == null);
    }


    private static class ShadowAlphaProperty extends Property<DrawShadowLinearLayout, Float> {

        ShadowAlphaProperty() {
            super(Float.class, "shadowAlpha");
        }
        @Override
        public void set(DrawShadowLinearLayout object, Float alpha) {
            object.shadowAlpha = alpha;
            ViewCompat.postInvalidateOnAnimation(object);
        }
        @Override
        public Float get(DrawShadowLinearLayout object) {
            return object.shadowAlpha;
        }
    }
}
