/*
 * Concrete ads context that hands the given Android context straight to BaseAdsContext.
 */
package app.ads3

import android.content.Context

class AdsContext(override val context: Context) : BaseAdsContext(context)
