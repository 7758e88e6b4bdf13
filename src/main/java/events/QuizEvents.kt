package events

import app.payloads.PayloadRegistry

/** An answer given in a quiz: the question's number, the answer's id and the quiz's kind ("standard", "personality", ...). */
class QuizAnswerEvent(val questionIndex: String, val answerId: String, val quizType: String) : PayloadRegistry()

/** A quiz result shown (or shown again) for post [buzzId]. */
class QuizResultEvent(val buzzId: String) : PayloadRegistry()
