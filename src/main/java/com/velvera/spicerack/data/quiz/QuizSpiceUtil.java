/*
 * Finds quiz blocks inside a content item: each method walks the item's sub-items in order and
 * returns the first one of a particular quiz class, or null when the item is null or holds none of
 * that class. The four methods differ only in the class they test, so an item with two quizzes of
 * one kind yields only the first.
 */
package com.velvera.spicerack.data.quiz;

import com.velvera.spicerack.data.model.SpiceItem;
import com.velvera.spicerack.data.model.SubBuzz;
import com.velvera.spicerack.data.model.quiz.CheckListQuizSpice;
import com.velvera.spicerack.data.model.quiz.PersonalityQuizSpice;
import com.velvera.spicerack.data.model.quiz.PollQuizSpice;
import com.velvera.spicerack.data.model.quiz.TriviaQuizSpice;

public class QuizSpiceUtil {

    /**
     * The result is typed as SubBuzz, so a caller needs a cast to reach the quiz-specific type.
     */
    public static SubBuzz getPersonalityQuiz(final SpiceItem spiceItem) {
        if (spiceItem == null) {
            return null;
        }

        for (SubBuzz sb : spiceItem.getSubBuzzes()) {
            if (sb instanceof PersonalityQuizSpice) {
                return sb;
            }
        }
        return null;
    }

    public static SubBuzz getChecklistQuiz(final SpiceItem spiceItem) {
        if (spiceItem == null) {
            return null;
        }

        for (SubBuzz sb : spiceItem.getSubBuzzes()) {
            if (sb instanceof CheckListQuizSpice) {
                return sb;
            }
        }
        return null;
    }

    public static SubBuzz getPollQuiz(final SpiceItem spiceItem) {
        if (spiceItem == null) {
            return null;
        }

        for (SubBuzz sb : spiceItem.getSubBuzzes()) {
            if (sb instanceof PollQuizSpice) {
                return sb;
            }
        }
        return null;
    }

    public static SubBuzz getTriviaQuiz(final SpiceItem spiceItem) {
        if (spiceItem == null) {
            return null;
        }

        for (SubBuzz sb : spiceItem.getSubBuzzes()) {
           if (sb instanceof TriviaQuizSpice) {
               return sb;
           }
        }
        return null;
    }
}
