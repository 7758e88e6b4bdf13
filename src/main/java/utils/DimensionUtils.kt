package utils

import android.content.Context
import com.velvera.commonutils.view.DensityUtils

/** [dp] in pixels on this screen (the quiz score graph's stroke widths). */
fun convertDpToPixel(dp: Float, context: Context): Float = DensityUtils.dpToPx(context, dp)
