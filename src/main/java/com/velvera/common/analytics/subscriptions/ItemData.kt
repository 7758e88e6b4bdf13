package com.velvera.common.analytics.subscriptions

import android.os.Parcel
import android.os.Parcelable
import com.velvera.common.analytics.data.ItemType

/** The item an analytics event is about: its type, its name or id, its index and its index in its unit. */
data class ItemData(
    val itemType: ItemType,
    val itemName: String?,
    var position: Int = 0,
    var positionInUnit: Int? = null,
) : Parcelable {

    /** The id of the content this item shows: its name (feed cells are named by their post id). */
    val contentId: String get() = itemName.orEmpty()

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(itemType.name)
        out.writeString(itemName)
        out.writeInt(position)
        out.writeValue(positionInUnit)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemData> = object : Parcelable.Creator<ItemData> {
            override fun createFromParcel(parcel: Parcel) = ItemData(
                ItemType.valueOf(parcel.readString()!!), parcel.readString(), parcel.readInt(),
                parcel.readValue(Int::class.java.classLoader) as Int?
            )

            override fun newArray(size: Int): Array<ItemData?> = arrayOfNulls(size)
        }

        @JvmField val DEFAULT = ItemData(ItemType.card, null)
        @JvmField val DEFAULT_ITEM = DEFAULT
        @JvmField val instance = DEFAULT
        @JvmField val FEED_ITEM = ItemData(ItemType.card, "feed_item")
        @JvmField val EXTERNAL_URL = ItemData(ItemType.text, "external_url")
        @JvmField val BOOKMARK = ItemData(ItemType.button, "bookmark")
        @JvmField val SIGN_IN = ItemData(ItemType.button, "sign_in")
        @JvmField val HOME = ItemData(ItemType.button, "home")
        @JvmField val SUBSCRIPTIONS = ItemData(ItemType.button, "subscriptions")
        @JvmField val SHARE_BUTTON = ItemData(ItemType.button, "share")
        @JvmField val buttonSelected = ItemData(ItemType.button, "selected")
        @JvmField val buttonUnselected = ItemData(ItemType.button, "unselected")
        @JvmField val searchItem = ItemData(ItemType.text, "search")
        @JvmField val contentGate = ItemData(ItemType.button, "content_gate")
        @JvmField val relatedTopics = ItemData(ItemType.text, "related_topics")
        @JvmField val RELATED_TOPIC = relatedTopics

        /** The item named by [id] (a feed, a post), shown as text. */
        @JvmStatic fun from(id: String?) = ItemData(ItemType.text, id)
        @JvmStatic fun fromId(id: String?) = from(id)
        @JvmStatic fun forContext(id: String?) = from(id)
    }
}
