/*
 * Renders one image answer for a trivia question and can restyle it to show whether it was the
 * right pick. populate tints the header with the question color. showCorrect later replaces that
 * with a result color, frames the image in a padded rounded background of the same color, sets a
 * corner icon and runs an animation.
 */
package com.velvera.spicerack.ui.quiz.questions.trivia;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer;
import com.velvera.spicerack.ui.quiz.questions.SelectableAnswerImageView;
import com.velvera.spicerack.ui.utils.AnimationUtil;

import org.jetbrains.anko.Sdk25PropertiesKt;

public final class TriviaSelectableAnswerImageView extends SelectableAnswerImageView<TriviaQuizQuestion, TriviaQuizQuestionAnswer> {
   public TriviaSelectableAnswerImageView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public TriviaSelectableAnswerImageView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public TriviaSelectableAnswerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // Set bits of defaultsMask mark the arguments that take their default values
   public TriviaSelectableAnswerImageView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   @Override
   protected void inflate() {
      // Inflates the answer layout with this view as parent, so its children are added directly to
      // it.
      View.inflate(this.getContext(), Resources2.Layout.view_selectable_answer_image, (ViewGroup)this);
   }

   @Override
   public void populate(TriviaQuizQuestion question, TriviaQuizQuestionAnswer answer, int color, boolean selected) {
      super.populate(question, answer, color, selected);
      // Set after the base populate, so this color is the one this call leaves on the header.
      this.mTextHeader.setBackgroundColor(color);
   }

   public final void showCorrect(boolean correct) {
      // A new drawable is built on each call, so a repeated call replaces the frame rather than
      // changing a shared one.
      GradientDrawable background = new GradientDrawable();
      background.setCornerRadius(3.0F);
      int smallPadding = this.getResources().getDimensionPixelOffset(Resources2.Dimens.padding_small);
      int mediumPadding = this.getResources().getDimensionPixelOffset(Resources2.Dimens.padding_medium);
      // Small padding left and right and medium padding top and bottom let the colored background
      // show as a border around the image.
      this.mImageView.setPadding(smallPadding, mediumPadding, smallPadding, mediumPadding);
      ImageView imageView = this.mImageView;
      imageView.setBackground(background);
      // Correct picks animate the corner icon in with expand_in; wrong picks shake the whole
      // answer view instead.
      if(correct) {
         imageView = this.mCornerImage;
         imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), Resources2.Drawable.ic_correct_check));
         Sdk25PropertiesKt.setBackgroundColor(this.mTextHeader, ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_green));
         // The frame and the header share one color resource, chosen by correct.
         background.setColor(ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_green));
         Animation animation = AnimationUtils.loadAnimation(this.getContext(), Resources2.Anim.expand_in);
         this.mCornerImage.startAnimation(animation);
      } else {
         imageView = this.mCornerImage;
         imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), Resources2.Drawable.ic_wrong_x));
         Sdk25PropertiesKt.setBackgroundColor(this.mTextHeader, ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_red));
         background.setColor(ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_red));
         AnimationUtil.INSTANCE.shakeView(this);
      }

   }
}
