package v3

/**
 * How a quiz question is shown: text alone, or over its image. Kept by name in a question cell's
 * parcel ([com.velvera.android.detail.cells.quiz.QuestionCellModel]).
 */
enum class QuestionFormat {
    TEXT,
    IMAGE,
}
