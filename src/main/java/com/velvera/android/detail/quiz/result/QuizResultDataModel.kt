package com.velvera.android.detail.quiz.result

/** A shown quiz result: [prevAnswerId] is the answer given last, which a retake offers again. */
data class QuizResultDataModel(val prevAnswerId: String?)
