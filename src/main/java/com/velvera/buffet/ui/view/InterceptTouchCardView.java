/*
 * A CardView that claims every touch event for itself, so its child views never receive touches
 * and the card's own touch handling sees the whole gesture.
 */
package com.velvera.buffet.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class InterceptTouchCardView extends CardView {


    public InterceptTouchCardView(Context context) {
        super(context);
    }

    public InterceptTouchCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptTouchCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*
     * ---------------------
     * Overridden Functions
     * ---------------------
     */


    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Returning true for every event, including the initial down, routes all events to this
        // card's onTouchEvent instead of its children.
        return true;
    }
}
