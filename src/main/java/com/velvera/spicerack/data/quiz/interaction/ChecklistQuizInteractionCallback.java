package com.velvera.spicerack.data.quiz.interaction;

/**
 * View-to-controller calls for a checklist question.
 */
public interface ChecklistQuizInteractionCallback {
    /**
     * A user has clicked an answer in the question.
     * @param index index of the answer clicked starting with 0
     * @return true checked state is valid
     */
    boolean answerClicked(int index);

    /**
     * Called once the user finishes checking answers.
     */
    void doneClicked();
}
