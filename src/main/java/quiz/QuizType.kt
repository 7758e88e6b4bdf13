package quiz

/**
 * Kind of a quiz; [value] is its "type" in the post's quiz data. The quiz flow matches the kinds by
 * declaration order: instant, personality and poll answers advance at once, a checklist waits for
 * the advance button, trivia shows its reveal first, weighted answers may branch.
 */
enum class QuizType(val value: String) {
    INSTANT("instant"),
    CHECKLIST("checklist"),
    PERSONALITY("personality"),
    TRIVIA("standard"),
    POLL("poll"),
    WEIGHTED("weighted"),
}
