/*
 * Forwards a value to the wrapped observer only if it atomically clears the event's pending flag.
 */
package com.velvera.commonutils

import androidx.lifecycle.Observer

class SingleEventObserver<T>(
  private val liveData: SingleLiveEvent<T>,
  private val observer: Observer<in T>,
): Observer<T> {
  override fun onChanged(value: T) {
    if (liveData.pending.compareAndSet(true, false)) {
      observer.onChanged(value)
    }
  }
}
