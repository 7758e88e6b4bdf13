/*
 * A property reference whose get() casts its bound receiver to TrendingProductsFlag and returns
 * hasSelectedVariant; any other receiver type throws ClassCastException.
 */
package com.velvera.android

import app.experiments2.TrendingProductsFlag
import kotlin.jvm.internal.PropertyReference0Impl

class TrendingProductsVariantReference(boundReceiver: Any?, owner: Class<*>?, name: String?, desc: String?, flags: Int) :
    PropertyReference0Impl(boundReceiver, owner, name, desc, flags) {
    override fun get() = (receiver as TrendingProductsFlag).hasSelectedVariant()
}
