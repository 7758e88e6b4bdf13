package quizmatchup

/** The match-up launch screen's analytics. */
typealias EventTracker = quizroom.QuizRoomCalrolinTracker
