package transitions

import android.app.SharedElementCallback

/** The detail page's exit shared-element callback: the platform's mapping of shared elements. */
class SharedElementCallbackImpl : SharedElementCallback()
