package w8

/** The quiz hub's room list. */
typealias QuizHubAdapter = adapters.QuizHubAdapter
