package invite

import android.os.Bundle
import android.os.Parcelable
import app.bundle.BundleProperty

/** The invite sheet's arguments: the quiz (its title, its post) and the user's quiz rooms to invite into ([inviteModel]). */
class AsyncInviteArgs(bundle: Bundle) : BundleProperty(bundle) {
    val quizTitle: String? by bundle
    val buzzId: String? by bundle
    val inviteModel: Parcelable? by bundle
}
