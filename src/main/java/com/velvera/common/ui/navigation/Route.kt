/*
 * Base navigation route that is parceled as a single marker int. Reading consumes that int and
 * always returns a new plain Route, so neither the object's data nor a subclass type travels
 * through the Parcel.
 */
package com.velvera.common.ui.navigation

import android.os.Parcel
import android.os.Parcelable

/**
 * App local navigation route that can be passed in a Parcel.
 */
open class Route() : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Route> {
        override fun createFromParcel(parcel: Parcel): Route {
            parcel.readInt()
            return Route()
        }

        override fun newArray(size: Int): Array<Route?> {
            return arrayOfNulls(size)
        }
    }
}
