package com.velvera.common.analytics.cordial

/** The tracker's logger provider: it gives no logger (null), so nothing is forwarded to one. */
object NullProvider : () -> Any? {
    override fun invoke(): Any? = null
}
