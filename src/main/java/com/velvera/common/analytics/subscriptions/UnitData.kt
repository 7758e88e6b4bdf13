/*
 * Pairs a unit type with a unit name as a Parcelable value with value equality, and holds shared
 * constants for common units. writeToParcel writes the type's enum name and then the name, and
 * UnitDataCreator reads them back in that same order, so the two must change together. equals and
 * hashCode use exactly these two fields, so equal instances hash alike.
 */
package com.velvera.common.analytics.subscriptions

import android.os.Parcel
import android.os.Parcelable
import com.velvera.common.analytics.data.UnitType

/**
 * Identifies an analytics unit by its type and name.
 */
class UnitData(
        val unitType: UnitType,
        val unitName: String
) : Parcelable {
    class UnitDataCreator : Parcelable.Creator<UnitData> {
        /**
         * Both reads use !!, so a null string in the parcel, or a type name that UnitType lacks,
         * throws instead of producing a UnitData.
         */
        override fun createFromParcel(parcel: Parcel) = UnitData(
                UnitType.valueOf(parcel.readString()!!), parcel.readString()!!)

        override fun newArray(size: Int): Array<UnitData?> = arrayOfNulls(size)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is UnitData) return false

        if (unitType != other.unitType) return false
        if (unitName != other.unitName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = unitType.hashCode()
        result = 31 * result + unitName.hashCode()
        return result
    }

    override fun toString(): String {
        return "UnitData(unitType=$unitType, unitName=$unitName)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(unitType.name)
        writeString(unitName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UnitData> = UnitDataCreator()

        val NAV_TOP = UnitData(com.velvera.common.analytics.data.UnitType.nav, "top")
        val NAV_MAIN = UnitData(com.velvera.common.analytics.data.UnitType.nav, "main")
        val BOTTOM_COMMENTS = UnitData(com.velvera.common.analytics.data.UnitType.bottom, "comments")
        val back = UnitData(com.velvera.common.analytics.data.UnitType.nav, "back")
        val BUZZ_BOTTOM_MORE_ON_THIS = UnitData(com.velvera.common.analytics.data.UnitType.buzz_bottom, "more_on_this")

        /** No unit: the event names only the page and the item. */
        @JvmField val NONE: UnitData? = null

        val FEED_MAIN = UnitData(com.velvera.common.analytics.data.UnitType.feed, "main")
        /** The main unit of a feed, under the name the feed screens use. */
        val DEFAULT = FEED_MAIN

        val VIDEO_MAIN = UnitData(com.velvera.common.analytics.data.UnitType.video, "main")

        val BUZZ_BODY_MEMBERSHIP_GATE = UnitData(com.velvera.common.analytics.data.UnitType.buzz_body, "membership_gate")

        val myComments = UnitData(com.velvera.common.analytics.data.UnitType.feed, "my_comments")

        /**
         * Builds a new instance that keeps the name but takes the given type; e.g. NAV_MAIN with
         * feed equals FEED_MAIN.
         */
        fun withUnitType(unitData: UnitData, unitType: UnitType) = UnitData(unitType, unitData.unitName)
    }
}
