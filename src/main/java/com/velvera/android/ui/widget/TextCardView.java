/*
 * Wraps a centered, bold TextView inside a CardView and exposes text setters that can swap the
 * text instantly or with a fade. The TextView is built from the same AttributeSet and default
 * style as the card, so text attributes given in XML apply to it. In the layout editor the
 * TextView is never created, so textView stays null there.
 */
package com.velvera.android.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.velvera.toolkit.util.SimpleAnimatorListener;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class TextCardView extends CardView {

    private TextView textView;

    public TextCardView(Context context) {
        this(context, null);
    }

    public TextCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In edit mode the TextView, font loading and density conversion are all skipped.
        if (!isInEditMode()) {
            setupTextView(attrs, defStyle);
        }
    }

    private void setupTextView(AttributeSet attrs, int defStyle) {
        Context context = getContext();

        // Reuses the card's attrs and defStyle, so XML text, size and color attributes on the card
        // are read by this TextView too.
        TextView textView = new TextView(context, attrs, defStyle);

        // don't interfere with touches / selections on the card itself
        textView.setOnClickListener(null);
        textView.setClickable(false);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Focusable in touch mode even though it is not clickable, so it can still take focus and
        // allow selection.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setGravity(Gravity.CENTER);
        // 10dp of horizontal padding only, with no vertical padding; for example, on a 480 dpi
        // screen this is 30px per side.
        int sidePadding = (int) TextCardView.dpToPx(getContext(), 10);
        textView.setPadding(sidePadding, 0, sidePadding, 0);

        addView(textView);

        this.textView = textView;

        Typeface boldTypeface =
                TypefaceUtils.load(context.getAssets(), "fonts/ProximaNova-Sbold.ttf");
        textView.setTypeface(boldTypeface);
    }

    /**
     * When animating, the text fades out over 500 ms, the new text is set when the fade-out ends,
     * and then it fades back in over 500 ms, about one second in total.
     */
    public void setText(final CharSequence text, boolean animate) {
        if (!animate) {
            textView.setText(text);
        } else {
            ObjectAnimator fadeOut =
                    ObjectAnimator.ofFloat(textView, "alpha", 1, 0).setDuration(500);
            fadeOut.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    textView.setText(text);
                    ObjectAnimator.ofFloat(textView, "alpha", 0, 1).setDuration(500).start();
                }
            });
            fadeOut.start();
        }
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    /**
     * Resolves the resource to a String and reuses the non-animated setter.
     */
    public void setText(int resId) {
        String rawString = getContext().getString(resId);
        setText(rawString);
    }

    public TextView getTextView() {
        return textView;
    }

    // helper method for converting DP to PX
    private static float dpToPx(Context context, float dp) {
        Resources r = context.getResources();

        DisplayMetrics metrics = r.getDisplayMetrics();
        // Scales by densityDpi relative to the 160 dpi baseline; for example, 10dp at 320 dpi
        // gives 10 * 2 = 20px.
        return dp * (metrics.densityDpi / 160f);
    }
}
