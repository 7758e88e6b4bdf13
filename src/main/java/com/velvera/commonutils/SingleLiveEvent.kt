/*
 * LiveData that delivers each non-null value once. setValue raises a shared pending flag, and
 * every observer is wrapped in SingleEventObserver. Whichever wrapper sees the value first clears
 * the flag, and later ones skip it.
 */
package com.velvera.commonutils

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import logging.Logger2

/**
 * &lt;Type> null values are not supported so use [SingleLiveEvent]&lt;Unit> instead.
 */
open class SingleLiveEvent<T> : MutableLiveData<T>() {
  val pending = AtomicBoolean(false)

  @MainThread
  final override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
    // Extra observers are still registered, but since they share one flag only one of them
    // receives each value.
    if (hasActiveObservers()) {
      Logger2.warn("Multiple observers registered but only one will be notified of changes.")
    }

    // Observe the internal MutableLiveData
    super.observe(owner, SingleEventObserver(this, observer))
  }

  @MainThread
  final override fun setValue(value: T?) {
    // Null is logged and dropped, so observers never receive it.
    if(value == null) {
      Logger2.error("SingleLiveEvent.setValue(null) is not allowed.")
      return
    }

    pending.set(true)
    super.setValue(value)
  }
}
