/*
 * A property reference whose get() casts its bound receiver to ShoppingGiftGuideFlag and returns
 * hasSelectedVariant; any other receiver type throws ClassCastException.
 */
package com.velvera.android

import app.experiments2.ShoppingGiftGuideFlag
import kotlin.jvm.internal.PropertyReference0Impl

class ShoppingGiftGuideVariantReference(boundReceiver: Any?, owner: Class<*>?, name: String?, desc: String?, flags: Int) :
    PropertyReference0Impl(boundReceiver, owner, name, desc, flags) {
    override fun get() = (receiver as ShoppingGiftGuideFlag).hasSelectedVariant()
}
