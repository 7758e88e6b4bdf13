/*
 * Carries a user's avatar URL, display name and id, and flattens them to a Parcel and back in one
 * fixed order.
 */
package com.velvera.android.common.cells.quiz.quizhub

import android.os.Parcel
import android.os.Parcelable

data class UserCellModel(
    val avatarUrl: String,
    val displayName: String,
    val userId: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(avatarUrl)
        parcel.writeString(displayName)
        parcel.writeString(userId)
    }

    companion object CREATOR : Parcelable.Creator<UserCellModel> {
        override fun createFromParcel(parcel: Parcel): UserCellModel {
            // Reads in write order; each !! throws if a null string comes back, so all three
            // fields must be non-null.
            return UserCellModel(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<UserCellModel?> {
            return arrayOfNulls(size)
        }
    }
}
