/*
 * Shows an image-based trivia question and, once an answer is picked, locks every answer view and
 * reveals the result. handleAnswerClicked reads the correct index from quizInteractionCallback and
 * marks the views in one of three ways. It then scrolls to the bottom and reports the pick back
 * through the same callback. restoreAnswer replays that path for a saved answer, so the callback
 * must be set before any click or restore. The generate methods let the generic base class get
 * typed arrays and answer views for this subtype.
 */
package com.velvera.spicerack.ui.quiz.questions.trivia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.TriviaQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuizImageQuestionView;
import com.velvera.spicerack.ui.utils.AnimationUtil;

import java.util.Iterator;

public final class TriviaQuizImageQuestionView
extends QuizImageQuestionView<TriviaSelectableAnswerImageView, TriviaQuizQuestion, TriviaQuizQuestionAnswer> {
   public TriviaQuizInteractionCallback quizInteractionCallback;

   public TriviaQuizImageQuestionView(Context context) {
      // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public TriviaQuizImageQuestionView(Context context, AttributeSet attrs) {
      // Mask 4 keeps the given attrs and defaults only defStyleAttr to 0.
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public TriviaQuizImageQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // Set bits of defaultsMask mark the arguments that take their default values
   public TriviaQuizImageQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final TriviaQuizInteractionCallback getQuizInteractionCallback() {
      return this.quizInteractionCallback;
   }

   @Override
   protected void handleAnswerClicked(int answerIndex) {
      TriviaQuizInteractionCallback callback = this.quizInteractionCallback;

      int correctIndex = callback.getCorrectIndex();
      int index;
      TriviaSelectableAnswerImageView answerView;
      // Questions with metadata get no right or wrong marking: every answer is disabled and only
      // the unpicked ones are animated away.
      if(this.mHasMetadata) {
         int size = this.mAnswerViews.size();

         for(index = 0; index < size; ++index) {
            answerView = (TriviaSelectableAnswerImageView)this.mAnswerViews.get(index);
            answerView.setEnabled(false);
            if(index != answerIndex) {
               View otherView = (View)this.mAnswerViews.get(index);
               AnimationUtil.animateNonSelectedAnswer(otherView);
            }
         }
      } else if(correctIndex == answerIndex) {
         ((TriviaSelectableAnswerImageView)this.mAnswerViews.get(answerIndex)).showCorrect(true);
         // Only the picked view is marked correct here, and the loop then disables all answers so
         // no second pick can be made.
         Iterator iterator = this.mAnswerViews.iterator();

         while(iterator.hasNext()) {
            answerView = (TriviaSelectableAnswerImageView)iterator.next();
            answerView.setEnabled(false);
         }
      } else {
         Iterator iterator = this.mAnswerViews.iterator();

         // Wrong pick: with four answers, correctIndex 2 and answerIndex 0, view 0 is shown wrong,
         // view 2 is shown correct, and all four are disabled.
         for(index = 0; iterator.hasNext(); ++index) {
            answerView = (TriviaSelectableAnswerImageView)iterator.next();
            answerView.setEnabled(false);
            if(index == answerIndex) {
               answerView.showCorrect(false);
            }

            if(index == correctIndex) {
               answerView.showCorrect(true);
            }
         }
      }

      // Runs after the marking in every branch, before the callback is told of the pick.
      this.mScrollView.fullScroll(View.FOCUS_DOWN);
      callback = this.quizInteractionCallback;

      callback.onAnswerClicked(answerIndex);
   }

   public final void restoreAnswer(int answerIndex) {
      // Goes through the full click handling, so the callback's onAnswerClicked fires again for
      // the restored index.
      this.handleAnswerClicked(answerIndex);
   }

   public final void setQuizInteractionCallback(TriviaQuizInteractionCallback callback) {
      this.quizInteractionCallback = callback;
   }

    @Override
    protected TriviaQuizQuestionAnswer[] generateQuestionAnswerArray(int size) {
        // Supplies a concretely typed array, which generic code cannot create by itself in Java.
        return new TriviaQuizQuestionAnswer[size];
    }

    @Override
    protected TriviaSelectableAnswerImageView generateAnswerImageView(Context context) {
        // Mask 6 builds the answer view with null attrs and defStyleAttr 0.
        return new TriviaSelectableAnswerImageView(context, null, 0, 6, null);
    }

    @Override
    protected TriviaSelectableAnswerImageView[] generateSelectableAnswerArray(int size) {
        return new TriviaSelectableAnswerImageView[size];
    }
}
