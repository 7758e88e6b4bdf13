package com.velvera.android.detail.buzz

import app.experiments2.AdsOpenMeasurementFlag
import kotlin.reflect.KProperty0

/** Bound reference to the flag's enabled state. */
internal fun AdsOpenMeasurementFlag.enabledReference(): KProperty0<Any?> = this::isEnabled
