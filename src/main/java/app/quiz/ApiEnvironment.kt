package app.quiz

import apiconfig.ServerSettings

/** The server a post's web-view units (quizzes, brackets, generators) load from; both are the server setting. */
enum class ApiEnvironment {
    STAGING,
    PRODUCTION;

    /** The page of the unit [subbuzzId] of the post [buzzId]. */
    fun getQuizUrl(buzzId: String, subbuzzId: String): String =
        "${ServerSettings.baseUrl}bfp/quiz/$buzzId/$subbuzzId"
}
