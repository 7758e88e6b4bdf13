/*
 * Makes a solid fill drawable in the given color, with rounded corners whose radius is the
 * padding_tiny dimension converted to whole pixels.
 */
package com.velvera.spicerack.ui.quiz.questions;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.velvera.spicerack.R;

public class QuestionViewUtils {
    public static GradientDrawable generateBackground(Context context, int question_background_color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(question_background_color);
        gradientDrawable.setCornerRadius(context.getResources().getDimensionPixelSize(R.dimen.padding_tiny));
        return gradientDrawable;
    }
}
