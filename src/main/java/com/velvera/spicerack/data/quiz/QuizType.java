/*
 * Quiz kinds, each carrying a string key; TRIVIA's key does not match its name.
 */
package com.velvera.spicerack.data.quiz;

public enum QuizType {
    PERSONALITY("personality"),
    CHECKLIST("checklist"),
    POLL("poll"),
    TRIVIA("standard");

    QuizType(String key) {
        this.key = key;
    }

    public final String key;
}
