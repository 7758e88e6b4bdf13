package transition

import android.app.SharedElementCallback

/** The enter callback of the comments screen's shared element transition. */
class SharedElementEnterCallback : SharedElementCallback()
