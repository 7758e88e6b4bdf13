/*
 * Narrows the generic quiz question so that its answers carry personality indexes.
 */
package com.velvera.spicerack.data.model.quiz;

import java.io.Serializable;

public class PersonalityQuizQuestion extends QuizQuestion<PersonalityQuizQuestionAnswer> implements Serializable {
}
