/*
 * Binds the generic quiz container to plain questions and checklist score-range results.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public final class CheckListQuizSpice extends QuizSpice<QuizQuestion<QuizQuestionAnswer>, CheckListQuizResult> implements Serializable { }
