/*
 * Inflates spicy_view_responses_layout into itself as a RelativeLayout. Only the SpicyActivity
 * constructor wires up a click handler, and it attaches that handler to the inner
 * view_response_button rather than to this outer layout.
 */
package com.velvera.android.ui.spicerack;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.velvera.android.R;
import com.velvera.android.activity.SpicyActivity;

public class ViewResponseButton extends RelativeLayout {

    public ViewResponseButton(Context context) {
        super(context);
        // The layout's root children are added directly under this view (attachToRoot), so no
        // click listener is set by these framework constructors.
        inflateLayout();
    }

    public ViewResponseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public ViewResponseButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout();
    }

    public ViewResponseButton(SpicyActivity activity,
                              OnClickListener onClickListener) {
        super(activity);
        inflateLayout();
        // The listener goes on the inflated child, so clicks on other parts of this layout do not
        // reach it.
        findViewById(R.id.view_response_button).setOnClickListener(onClickListener);
    }

    void inflateLayout() {
        inflate(getContext(), R.layout.spicy_view_responses_layout, this);
    }
}
