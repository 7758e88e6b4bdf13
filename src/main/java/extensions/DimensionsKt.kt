package extensions

import android.content.Context
import com.velvera.commonutils.view.DensityUtils

/** This many dp in pixels on the display of [context]. */
fun Float.dpToPx(context: Context): Float = DensityUtils.dpToPx(context, this)
