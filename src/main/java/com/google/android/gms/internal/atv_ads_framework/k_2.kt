/*
 * Holds static helpers for null-entry and negative-count checks, bitmap byte sizing,
 * hardware-config detection, click logging and int bit-mixing, plus a w5_2 implementation that
 * accepts no class. Apart from a, which logs through OTLogger, and h, which logs through Logger2,
 * each helper only computes a value or throws, and none of them shares state.
 */
package com.google.android.gms.internal.atv_ads_framework

import android.graphics.Bitmap
import android.os.Build
import androidx.preference.Preference
import logging.Logger2
import com.google.android.gms.internal.play_billing.v5_2
import com.google.android.gms.internal.play_billing.w5_2
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * c reports false for every class, and b throws on any call, so this implementation never supplies
 * a v5_2.
 */
class k_2 : w5_2 {

    override fun b(clazz: Class<*>): v5_2 {
      throw IllegalStateException("This should never be called.")
    }

    override fun c(clazz: Class<*>): Boolean {
      return false
    }
  companion object {

        @JvmStatic
        fun a(exception: Exception, builder: StringBuilder, tag: String, level: Int) {
            builder.append(exception.message)
            OTLogger.c(tag, level, builder.toString())
        }

        @JvmStatic
        fun d(key: Any?, value: Any?) {
            if (key == null) {
                val valueText = value.toString()
                throw NullPointerException(StringBuilder(valueText.length + 24).append("null key in entry: null=").append(valueText).toString())
            }
            if (value == null) {
                val keyText = key.toString()
                throw NullPointerException(StringBuilder(keyText.length + 26).append("null value in entry: ").append(keyText).append("=null").toString())
            }
        }

        @JvmStatic
        fun e(count: Int, name: String) {
            // Zero passes; for example, e(-1, "size") throws "size cannot be negative but was:
            // -1".
            if (count < 0) {
                throw IllegalArgumentException(StringBuilder(name.length + 40).append(name).append(" cannot be negative but was: ").append(count).toString())
            }
        }

        @JvmStatic
        fun f( bitmap: Bitmap ) : Int {
            if (bitmap.isRecycled) {
                throw IllegalStateException("Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.width + " x " + bitmap.height + "] + " + bitmap.config)
            }
            // The estimate below runs only if the exact allocation count throws.
            try {
                return bitmap.getAllocationByteCount()
            } catch (e : Exception) {
                // Fall back to an estimate from the dimensions and pixel format.
            }
            val config = bitmap.getConfig()
            // Bytes per pixel are 1 for ALPHA_8, 2 for RGB_565 or ARGB_4444, 8 for RGBA_F16 on API
            // 26+ and 4 otherwise; for example, a 100 x 50 RGB_565 bitmap gives 10000.
            return bitmap.getWidth() * bitmap.getHeight() * (if (config == Bitmap.Config.ALPHA_8)
                1
            else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) 2 else if (Build.VERSION.SDK_INT >= 26 && config === Bitmap.Config.RGBA_F16) 8 else 4)
        }

        @JvmStatic
        fun g( config: Bitmap.Config): Boolean = Build.VERSION.SDK_INT >= 26
                && config === Bitmap.Config.HARDWARE

        @JvmStatic
        fun h(preference: Preference?) {
            // A null preference falls through the safe calls to the generic text.
            Logger2.e("UserInteraction : [ACTION - Click] : ${
            preference?.javaClass?.simpleName?.let {
                "$it was clicked with title ${preference.title}"
            } ?: run {
                "Preference was clicked"
            }   }")
        }

        @JvmStatic
        fun i(value: Int): Int = (Integer.rotateLeft((value * -862048943L).toInt(), 15) * 461845907L).toInt()

        /**
         * True if the byte is not a UTF-8 continuation byte (10xxxxxx, i.e. -128..-65 as a signed byte).
         */
        @JvmStatic
        fun j(byte: Byte): Boolean = byte > -65
    
}
}
