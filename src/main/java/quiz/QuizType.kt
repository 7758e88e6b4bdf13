package quiz

/**
 * Kind of a quiz; [value] is its "type" in the post's quiz data. The quiz flow and the match-up match
 * the kinds by declaration order: instant, poll and personality answers advance at once, a checklist waits
 * for the advance button, trivia shows its reveal first, weighted answers may branch.
 */
enum class QuizType(val value: String) {
    INSTANT("instant"),
    CHECKLIST("checklist"),
    POLL("poll"),
    TRIVIA("standard"),
    PERSONALITY("personality"),
    WEIGHTED("weighted"),
}
