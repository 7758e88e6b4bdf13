/*
 * Wraps a centred, padded TextView inside a CardView and passes text calls through to it. The
 * inner TextView is built from the same attributes and style as the card.
 */
package com.velvera.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.velvera.android.R;

public class FloatingButton extends CardView {

    public TextView textView;

    public FloatingButton(final Context context) {
        this(context, null);
    }

    public FloatingButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButton(final Context context,
                          final AttributeSet attrs,
                          final int defStyle) {
        super(context, attrs, defStyle);

        // In edit mode no child is created, and textView stays null.
        if (!isInEditMode()) {
            textView = new TextView(context, attrs, defStyle);

            // Clearing the listener makes the view clickable, so setClickable(false) must come
            // after it to let the card receive clicks.
            textView.setOnClickListener(null);
            textView.setClickable(false);

            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setGravity(Gravity.CENTER);

            Typeface typeFace = ResourcesCompat.getFont(context, R.font.proximanova_sbold);
            textView.setTypeface(typeFace);

            // Converts 10 dp to pixels; at 480 dpi, 10 × 3 gives 30 px of horizontal padding.
            int p = (int) (10 * (getContext().getResources().getDisplayMetrics().densityDpi / 160f));
            textView.setPadding(p, 0, p, 0);

            addView(textView);
        }
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    public void setText(final int resId) {
        setText(getContext().getString(resId));
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public TextView getTextView() {
        return textView;
    }
}
