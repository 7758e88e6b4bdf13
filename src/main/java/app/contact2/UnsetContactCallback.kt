package app.contact2

import app.welnotec.WelnoTecState

/** Result of a cached unset-contact request sent again by [contactUnsetter]. */
class UnsetContactCallback(val contactUnsetter: ContactUnsetter) {
    /** The request stays cached for the next try; another unset may start. */
    fun onFailure() {
        WelnoTecState.isUnsetContactInProgress.set(false)
    }
}
