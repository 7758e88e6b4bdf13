/*
 * String helpers for an HTML anchor tag, blank checks and snake-case conversion.
 */
package com.velvera.commonutils

import java.util.Locale

fun String.anchorTag(url: String?): String? {
  return if(url == null) {
    null
  }
  else {
    "<a href=$url>$this</a>"
  }
}
val String?.nullIfBlank: String?
  get() = if (this.isNullOrBlank()) null else this
val String.isNotBlank: Boolean
  get() = this.isNotEmpty() && !isBlank()

fun String?.isNotNullOrBlank(): Boolean =
  !this.isNullOrEmpty() && !this.isBlank()

private val WHITESPACE = "[\\s]+".toRegex()
/**
 * Example: " Hello  World " becomes "hello_world". Trimming before the replace keeps underscores
 * off both ends.
 */
fun String.toSnakeCase(): String =
  lowercase(Locale.US)
    .trim()
    .replace(WHITESPACE, "_")
