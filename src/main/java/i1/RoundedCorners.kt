package i1

import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners

/** Corners rounded by [top] at the top and [bottom] at the bottom (Glide's transformation). */
fun t_2(top: Float, bottom: Float) = GranularRoundedCorners(top, top, bottom, bottom)
