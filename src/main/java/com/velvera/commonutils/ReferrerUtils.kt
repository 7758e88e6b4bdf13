/*
 * Top-level helpers: two logging functions gated on Log.isLoggable for one fixed tag, a Bundle
 * extension that stores a value by its runtime type, and a compare-and-set loop. They share no
 * state.
 */
package com.velvera.commonutils

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import com.google.android.gms.internal.play_billing.g2_2
import java.io.Serializable
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

fun logVerbose(message: String?) {
  // Logs only when the tag is loggable at that level.
  if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
    Log.v("InstallReferrerClient", message)
  }
}

fun logWarning(message: String?) {
  if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
    Log.w("InstallReferrerClient", message)
  }
}

fun Bundle.putAnyValue(key: String, value: Any?) {
  // Branch order matters: String precedes CharSequence, Bundle precedes Parcelable, and arrays
  // precede Serializable. A Boolean or Double matches only Serializable.
  when(value) {
    is String -> putString(key, value)
    is Int -> putInt(key, value)
    is Short -> putShort(key, value)
    is Long -> putLong(key, value)
    is Byte -> putByte(key, value)
    is ByteArray -> putByteArray(key, value)
    is Char -> putChar(key, value)
    is CharArray -> putCharArray(key, value)
    is CharSequence -> putCharSequence(key, value)
    is Float -> putFloat(key, value)
    is Bundle -> putBundle(key, value)
    is Parcelable -> putParcelable(key, value)
    is Serializable -> putSerializable(key, value)
    else -> {
      if (value != null) {
        throw IllegalStateException("Type of property ${value::class.java.canonicalName} for $key is not supported")
      } else {
        // Null is stored as a null String under the key.
        putString(key, null)
      }
    }
  }
}

/**
 * Retries only when compareAndSet fails while the field still holds expect by identity. A real
 * change by another thread returns false.
 */
internal fun casWithRetry(
  atomicField: AtomicReferenceFieldUpdater<g2_2<*>, Any?>,
  holder: g2_2<*>,
  expect: Any?,
  update: Any?
): Boolean {
  while (true) {
    if (atomicField.compareAndSet(holder, expect, update)) return true
    val cur = atomicField.get(holder)
    if (cur === expect) continue // retry on spurious failure
    return false
  }
}
