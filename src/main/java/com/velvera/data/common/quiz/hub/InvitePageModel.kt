/*
 * Parcelable wrapper for a list of invite room cells. writeToParcel writes the room count and then
 * each room as a parcelable. createFromParcel reads the count back, then reads that many rooms
 * using this class's class loader.
 */
package com.velvera.data.common.quiz.hub

import android.os.Parcel
import android.os.Parcelable
import com.velvera.android.common.cells.quiz.quizhub.InviteRoomCellModel

data class InvitePageModel(
    val rooms: List<InviteRoomCellModel>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(rooms.size)
        rooms.forEach { out.writeParcelable(it, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvitePageModel> = object : Parcelable.Creator<InvitePageModel> {
            override fun newArray(size: Int) = arrayOfNulls<InvitePageModel>(size)

            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): InvitePageModel {
                val rooms = mutableListOf<InviteRoomCellModel?>().apply {
                    // The count written first bounds this loop, so writer and reader must keep the
                    // same order: count, then rooms.
                    val roomSize = parcel.readInt()
                    repeat(roomSize) {
                        add(parcel.readParcelable(InvitePageModel::class.java.classLoader))
                    }
                }
                return InvitePageModel(rooms as List<InviteRoomCellModel>)
            }
        }
    }
}
