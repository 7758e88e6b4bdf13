/*
 * Outlined checklist answer row showing text and a circle checkmark, all tinted from one color.
 * The no-argument init() inflates the layout and runs from every constructor. The three-argument
 * init() must then be called before updateCheckedState() is used, because the selected color is
 * read from mPrimaryColor. updateCheckedState() rebuilds the icon, tint, text color and outline
 * border together each time it runs.
 */
package com.velvera.spicerack.ui.quiz.questions.checklist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.velvera.resources.R;

/**
 * A checkmark button implementation customized for checklist quizzes.
 */
public class ChecklistCheckmarkButton extends FrameLayout {
    /**
     * Zero until init(int, CharSequence, boolean) runs, so a selected state drawn before that uses
     * a transparent color.
     */
    private int mPrimaryColor;
    private TextView mTextView;
    private ImageView mImageView;

    public ChecklistCheckmarkButton(Context context) {
        super(context);
        init();
    }

    public ChecklistCheckmarkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChecklistCheckmarkButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        inflate(getContext(), R.layout.view_checklist_quiz_answer_button, this);
        mTextView = (TextView) this.findViewById(R.id.view_checklist_quiz_answer_button_text);
        mImageView = (ImageView) this.findViewById(R.id.view_checklist_quiz_answer_button_checkmark);
    }

    /**
     * Stores the color before updateCheckedState() so the initial state is drawn with it.
     */
    public void init(int primaryColor, CharSequence answerText, boolean selected) {
        mPrimaryColor = primaryColor;
        mTextView.setText(answerText);
        updateCheckedState(selected);
    }

    public void updateCheckedState(boolean selected) {
        final int defaultColor;
        // Use the right color depending on if we're in night mode.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            defaultColor = ContextCompat.getColor(getContext(), R.color.white_060);
        } else {
            defaultColor = ContextCompat.getColor(getContext(), R.color.black_060);
        }
        // Selected uses the primary color for icon, text and border; unselected uses the grey
        // chosen above.
        final int color = selected ? mPrimaryColor : defaultColor;
        final Drawable d = ContextCompat
                .getDrawable(getContext(), selected ? R.drawable.ic_check_circle_outline_grey : R.drawable.ic_checkbox_blank_circle_outline_grey);
        mImageView.setImageDrawable(d);
        ImageViewCompat.setImageTintList(mImageView, ColorStateList.valueOf((color)));
        mTextView.setTextColor(color);
        setBackground(generateBackgroundDrawable(selected ? mPrimaryColor : defaultColor));
    }

    /**
     * Builds a fresh rectangle on each call with a stroke and no fill, so the inside stays
     * transparent. The border-width dimension serves as both the corner radius and the stroke
     * width.
     */
    private GradientDrawable generateBackgroundDrawable(int color) {
        final GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.checklist_quiz_text_border_width));
        background.setStroke(getResources().getDimensionPixelSize(R.dimen.checklist_quiz_text_border_width), color);
        return background;
    }

}
