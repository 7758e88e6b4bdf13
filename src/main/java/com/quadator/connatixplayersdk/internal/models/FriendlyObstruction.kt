/*
 * Bundles a view with its obstruction purpose, an optional reason and an optional listener that
 * defaults to null.
 */
package com.quadator.connatixplayersdk.internal.models

import android.view.View
import com.quadator.connatixplayersdk.external.AddFriendlyObstructionListener
import com.quadator.connatixplayersdk.external.ObstructionPurpose

class FriendlyObstruction(
  val view: View,
  val purpose: ObstructionPurpose,
  val reason: String?,
  val listener: AddFriendlyObstructionListener? = null
)
