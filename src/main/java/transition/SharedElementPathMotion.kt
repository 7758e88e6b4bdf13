package transition

import android.transition.ArcMotion

/** The shared element travels along an arc. */
class SharedElementPathMotion : ArcMotion()
