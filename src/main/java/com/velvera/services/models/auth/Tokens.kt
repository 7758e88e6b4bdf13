/*
 * Holds the user UUID and session value, which Gson maps from user_uuid and X-BFAuth-Session, and
 * parcels them as two strings. createFromParcel reads them in the order writeToParcel writes them,
 * and a null string read back throws.
 */
package com.velvera.services.models.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Tokens(
    @SerializedName("user_uuid")
    val userUuid: String,

    @SerializedName("X-BFAuth-Session")
    val xBFAuthSession: String
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<Tokens> {
    override fun createFromParcel(parcel: Parcel): Tokens {
      return Tokens(
          parcel.readString()!!,
          parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<Tokens?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(userUuid)
    parcel.writeString(xBFAuthSession)
  }
}
