/*
 * Carries a user profile as a Parcelable whose fifteen constructor arguments map one-to-one onto a
 * fixed parcel order. Booleans are written as 1 or 0 and read back as true for any nonzero int,
 * and roles travel as a string list. Nullable fields are read with plain readString, while the
 * rest are forced non-null, so a null there throws on read.
 */
package com.velvera.services.models.auth

import android.os.Parcel
import android.os.Parcelable

class User(
    val active: Boolean,
    val apple_uid: String,
    val display_name: String?,
    val email: String?,
    val facebook_uid: String?,
    val googleplus_uid: String?,
    val id: String,
    val image: String?,
    val last_active: String,
    val locked: Int,
    val roles: List<String>,
    val type: String,
    val username: String,
    val validated: Boolean,
    val date_created: String
) : Parcelable {
  companion object CREATOR : Parcelable.Creator<User> {
    override fun createFromParcel(parcel: Parcel): User {
      return User(
          parcel.readInt() != 0,
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString(),
          parcel.readString()!!,
          parcel.readString(),
          parcel.readString()!!,
          parcel.readInt(),
          parcel.createStringArrayList()!!,
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readInt() != 0,
          parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<User?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Write order must match createFromParcel exactly; adding or moving a field in one without the
   * other shifts every later read.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (active) 1 else 0)
    parcel.writeString(apple_uid)
    parcel.writeString(display_name)
    parcel.writeString(email)
    parcel.writeString(facebook_uid)
    parcel.writeString(googleplus_uid)
    parcel.writeString(id)
    parcel.writeString(image)
    parcel.writeString(last_active)
    parcel.writeInt(locked)
    parcel.writeStringList(roles)
    parcel.writeString(type)
    parcel.writeString(username)
    parcel.writeInt(if (validated) 1 else 0)
    parcel.writeString(date_created)
  }
}
