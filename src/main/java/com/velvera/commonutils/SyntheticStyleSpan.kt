package com.velvera.commonutils

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * A span which applies synthetic bold and/or italics to a TextView.
 *
 * Android Typefaces describe bold, italic, and bold italic, but if a TextView's typeface does not
 * already contain the specified style, the style has to be applied synthetically. This span fakes
 * the styles of the current typeface that the given `typeface` lacks.
 */
class SyntheticStyleSpan(val typeface: Typeface) : MetricAffectingSpan() {
  /**
   * Applied for both drawing and measuring so the measured width matches the drawn text.
   */
  override fun updateDrawState(drawState: TextPaint) {
    applyStyle(drawState)
  }

  override fun updateMeasureState(paint: TextPaint) {
    applyStyle(paint)
  }

  fun applyStyle(paint: TextPaint) {
    val currentTypeFace = paint.typeface
    // A null typeface counts as normal, so nothing is faked.
    val currentStyle = currentTypeFace?.style ?: 0

    // The switch statements are not used here since the Typeface.style is a bit mask
    // of Typeface.BOLD | Typeface.ITALIC
    val fakeStyle = currentStyle and typeface.style.inv()
    if (fakeStyle and Typeface.BOLD != 0) {
      paint.isFakeBoldText = true
    }

    if (fakeStyle and Typeface.ITALIC != 0) {
      paint.textSkewX = -0.25f
    }

    paint.typeface = typeface
  }
}
