package quizquestion

import android.os.Bundle
import app.bundle.BundleProperty

/** The question screen's arguments: which question of which post ([buzzId], its path [slug]), and the answer chosen before. */
class QuestionArgs(bundle: Bundle) : BundleProperty(bundle) {
    var questionIndex: Int? by bundle
    var buzzId: String? by bundle
    var slug: String? by bundle
    var previousAnswerId: String? by bundle
}
