/*
 * Shows a trivia question whose answers are text buttons, then reveals the result once one is
 * picked. init inflates one answer layout per answer, adding the layout to the answer container
 * and its button to the answer views list in the same order, so container child i and list entry i
 * both belong to answer i. Each button's listener passes its index to handleButtonClick, which
 * reads the correct index from quizInteractionCallback, disables and marks the answers, then
 * reports the pick through that callback. restoreAnswer replays the same handling for a saved
 * answer, and the callback must be set before either path runs.
 */
package com.velvera.spicerack.ui.quiz.questions.trivia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.velvera.resources.Resources2;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestion;
import com.velvera.spicerack.data.model.quiz.TriviaQuizQuestionAnswer;
import com.velvera.spicerack.data.quiz.interaction.TriviaQuizInteractionCallback;
import com.velvera.spicerack.ui.quiz.questions.QuestionViewUtils;
import com.velvera.spicerack.ui.quiz.questions.QuizTextAnswerView;
import com.velvera.spicerack.ui.utils.AnimationUtil;
import com.velvera.toolkit.util.ShareUtils;

import java.util.Iterator;

public class TriviaQuizTextAnswerView extends QuizTextAnswerView<TriviaQuizQuestion> {
   /**
    * Copied from the question in init; when true, picks are not marked right or wrong.
    */
   private boolean hasMetadata;
   public TriviaQuizInteractionCallback quizInteractionCallback;

   public TriviaQuizTextAnswerView(Context context) {
      this(context, (AttributeSet)null, 0, 6, (DefaultConstructorMarker)null);
   }

   public TriviaQuizTextAnswerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, (DefaultConstructorMarker)null);
   }

   public TriviaQuizTextAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   // Set bits of defaultsMask mark the arguments that take their default values
   public TriviaQuizTextAnswerView(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask, DefaultConstructorMarker marker) {
      this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
   }

   @Override
   public void init(TriviaQuizQuestion question, int color) {
      // Tags the view with the question id and each button with its answer id, so each can be
      // matched to its question or answer by id.
      this.setTag(question.getId());
      this.getQuizQuestionHeaderView().populate(question);
      this.hasMetadata = question.hasMetadata();
      int size = question.getAnswers().size();

      for(int index = 0; index < size; ++index) {
         // Inflated with no parent, so the layout is attached only by the addView below.
         View layout = LayoutInflater.from(this.getContext()).inflate(Resources2.Layout.view_trivia_quiz_answer_button, (ViewGroup)null);
         View buttonView = layout.findViewById(Resources2.Id.view_trivia_quiz_answer_button);
         final Button button = (Button)buttonView;
         TriviaQuizQuestionAnswer answer = (TriviaQuizQuestionAnswer)question.getAnswers().get(index);
         button.setTag(answer.getId());
         // Each button gets its own background built from the given color.
         Drawable background = QuestionViewUtils.generateBackground(this.getContext(), color);
         button.setBackground(background);
         button.setText(ShareUtils.formatText(this.getContext(), answer.getHeader()));
         this.getAnswerContainer().addView(layout);
         this.getAnswerViews().add(button);
         // The loop index is copied into a final local so each listener keeps the index of its own
         // button.
         final int clickedIndex = index;
         button.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
               TriviaQuizTextAnswerView.this.handleButtonClick(clickedIndex);
            }
         }));
         AnimationUtil.crossFade((View)button);
      }

   }

   public final void restoreAnswer(int answerIndex) {
      this.handleButtonClick(answerIndex);
   }

   @Override
   protected void handleButtonClick(int answerIndex) {
      TriviaQuizInteractionCallback callback = this.quizInteractionCallback;

      int correctIndex = callback.getCorrectIndex();
      // With metadata, every button is disabled and the unpicked ones are animated away, with no
      // right or wrong marking.
      if(this.hasMetadata) {
         int size = this.getAnswerViews().size();

         for(int index = 0; index < size; ++index) {
            ((Button)this.getAnswerViews().get(index)).setEnabled(false);
            if(index != answerIndex) {
               AnimationUtil.animateNonSelectedAnswer((View)this.getAnswerViews().get(index));
            }
         }
      } else if(correctIndex == answerIndex) {
         // Uses the container child, not the button, because showCorrect looks up the container,
         // button and image inside the whole answer layout.
         View selectedView = this.getAnswerContainer().getChildAt(answerIndex);
         this.showCorrect(selectedView, true);
         Iterator iterator = this.getAnswerViews().iterator();

         while(iterator.hasNext()) {
            View answerView = (View)iterator.next();
            answerView.setEnabled(false);
         }
      } else {
         // Wrong pick: with four answers, correctIndex 1 and answerIndex 3, child 3 is marked
         // wrong, child 1 is marked correct, and every child is disabled; null children are
         // skipped.
         ViewGroup answerContainer = (ViewGroup)this.getAnswerContainer();
         int childCount = answerContainer.getChildCount();

         for(int index = 0; index < childCount; ++index) {
            View childView = answerContainer.getChildAt(index);
            if(childView != null) {
               this.disableButton(childView);
               if(index == answerIndex) {
                  this.showCorrect(childView, false);
               }

               if(index == correctIndex) {
                  this.showCorrect(childView, true);
               }
            }
         }
      }

      callback = this.quizInteractionCallback;

      // Called after the marking in every branch, including when restoreAnswer drives the call.
      callback.onAnswerClicked(answerIndex);
   }

   private final void showCorrect(View view, boolean correct) {
      // All three lookups search within the given answer layout, so view must be one of the
      // container children added in init.
      View foundView = view.findViewById(Resources2.Id.view_trivia_quiz_answer_container);
      ConstraintLayout container = (ConstraintLayout)foundView;
      foundView = view.findViewById(Resources2.Id.view_trivia_quiz_answer_button);
      Button button = (Button)foundView;
      foundView = view.findViewById(Resources2.Id.view_trivia_quiz_answer_image);
      ImageView imageView = (ImageView)foundView;
      // A correct answer gets a green background and a check icon; a wrong one gets red, an X icon
      // and a shake of its inner container.
      if(correct) {
         button.setBackground(QuestionViewUtils.generateBackground(this.getContext(), ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_green)));
         imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), Resources2.Drawable.ic_correct_check));
      } else {
         button.setBackground(QuestionViewUtils.generateBackground(this.getContext(), ContextCompat.getColor(this.getContext(), Resources2.Color.buzzfeed_red)));
         imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(), Resources2.Drawable.ic_wrong_x));
         AnimationUtil.INSTANCE.shakeView((View)container);
      }

   }

   private final void disableButton(View view) {
      // Disables both the inner button, which takes the clicks, and the layout that wraps it.
      View buttonView = view.findViewById(Resources2.Id.view_trivia_quiz_answer_button);
      ((Button)buttonView).setEnabled(false);
      view.setEnabled(false);
   }

   public final TriviaQuizInteractionCallback getQuizInteractionCallback() {
      return this.quizInteractionCallback;
   }

   public final void setQuizInteractionCallback(TriviaQuizInteractionCallback callback) {
      this.quizInteractionCallback = callback;
   }
}
