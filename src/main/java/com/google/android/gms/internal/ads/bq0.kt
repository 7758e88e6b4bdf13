package com.google.android.gms.internal.ads

/**
 * The identity SDK's request throttler (name kept from the minified build): the most requests it
 * allows at once. Nothing reads it yet beyond holding it.
 */
open class bq0(@JvmField val a: Int)
