/*
 * Reads a text asset from a custom template ad and sanitizes it, returning null when the asset is
 * missing.
 */
package com.velvera.ads.utils

import com.velvera.commonutils.StringSanitizer
import com.google.android.gms.ads.formats.NativeCustomTemplateAd

fun NativeCustomTemplateAd.getTextSanitized(key:String): String? = getText(key)?.let { StringSanitizer.sanitize(it as String) }
