package questionargs

import android.os.Bundle
import app.bundle.BundleProperty

/**
 * The arguments the quiz flow hands a question screen, and that the screen reads: the question,
 * its post and path, the answer chosen before, and the answers chosen so far (question id to
 * answer id).
 */
class QuestionArguments(val bundle: Bundle = Bundle()) : BundleProperty(bundle) {
    var questionIndex: Int? by bundle
    var buzzId: String? by bundle
    var slug: String? by bundle
    var previousAnswerId: String? by bundle
    var selectedAnswers: HashMap<String, String>? by bundle
}
