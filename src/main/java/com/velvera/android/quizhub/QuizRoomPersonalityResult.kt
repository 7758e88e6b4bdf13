/*
 * Navigation route carrying a Bundle, made Parcelable by writing and reading only that Bundle.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.velvera.common.ui.navigation.Route

class QuizRoomPersonalityResult(val bundle: Bundle) : Route(), Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeBundle(bundle)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<QuizRoomPersonalityResult> {
      override fun createFromParcel(parcel: Parcel): QuizRoomPersonalityResult {
        // Reading with this class's loader lets custom Parcelables inside the bundle resolve. The
        // !! throws if the parcel held a null bundle.
        return QuizRoomPersonalityResult(
          parcel.readBundle(QuizRoomPersonalityResult::class.java.classLoader)!!
        )
      }

      override fun newArray(size: Int): Array<QuizRoomPersonalityResult?> {
        return arrayOfNulls(size)
      }
    }
  }
}
