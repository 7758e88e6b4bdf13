package com.velvera.commonutils

import androidx.annotation.MainThread

/**
 * Null values are not supported so use [SingleLiveEvent]&lt;Unit> instead.
 */
@MainThread
fun SingleLiveEvent<Unit>.postUnit() = postValue(Unit)
