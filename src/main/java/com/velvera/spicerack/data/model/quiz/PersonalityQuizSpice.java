/*
 * Binds the quiz container to personality questions and to plain base results.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public final class PersonalityQuizSpice extends QuizSpice<PersonalityQuizQuestion, QuizResult> implements Serializable { }
