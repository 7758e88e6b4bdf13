package com.velvera.commonutils

/** Null-safe string checks for callers that reach them through a class. */
object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun isNotBlank(text: CharSequence?): Boolean = !text.isNullOrBlank()

    @JvmStatic
    fun isNotNullOrBlank(text: String?): Boolean = text.isNotNullOrBlank()

    /** True when [text] holds at least one character that is not whitespace. */
    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** The text as a search query: trimmed, inner whitespace runs made single spaces. */
    @JvmStatic
    fun format(text: String): String = text.trim().replace(Regex("\\s+"), " ")
}
