/*
 * Holds an authentication result, made of session tokens, a user profile and a map of member
 * center tokens, with Gson field names for JSON and Parcelable support for passing between Android
 * components. The parcel layout is tokens, then user, then a map count followed by key and value
 * strings, so reading and writing must keep that order.
 */
package com.velvera.services.models.auth

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class AuthItem(
    @SerializedName("tokens")
    val tokens: Tokens,

    @SerializedName("user")
    val user: User,

    @SerializedName("member_center_tokens")
    var memberCenterTokens: Map<String, String> = emptyMap()
) : Parcelable {

  companion object CREATOR : Parcelable.Creator<AuthItem> {
    override fun createFromParcel(parcel: Parcel): AuthItem {
      val tokens = Tokens.CREATOR.createFromParcel(parcel)
      val user = User.CREATOR.createFromParcel(parcel)
      val memberCenterTokens =
          mutableMapOf<String, String>().apply {
            // Each entry is read as key then value, matching writeToParcel; a null string read
            // here throws.
            repeat(parcel.readInt()) { put(parcel.readString()!!, parcel.readString()!!) }
          }

      return AuthItem(tokens, user, memberCenterTokens)
    }

    override fun newArray(size: Int): Array<AuthItem?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    tokens.writeToParcel(parcel, flags)
    user.writeToParcel(parcel, flags)
    with(memberCenterTokens) {
      parcel.writeInt(size)
      forEach {
        parcel.writeString(it.key)
        parcel.writeString(it.value)
      }
    }
  }
}
