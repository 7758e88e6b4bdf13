/*
 * Holds one related-content cell's id, title, image URL, data-source fields and cell type,
 * exposing them through ProductItem's getters. It is made Parcelable by hand: writeToParcel writes
 * seven strings in a fixed order and ParcelCreator reads them back in that same order, so the two
 * must change together.
 */
package com.velvera.android.detail.cells

import android.os.Parcel
import android.os.Parcelable
import model.CellItemType
import app.product.ProductItem

data class RelatedContentCellModel(
    override val id: String,
    val title: String,
    val imageUrl: String,
    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: CellItemType
) : Parcelable, ProductItem {
    override fun contentItemType(): CellItemType {
        return itemType
    }

    override fun sourceAlgorithmVersion(): String? {
        return dataSourceAlgorithmVersion
    }

    override fun sourceAlgorithm(): String? {
        return dataSourceAlgorithm
    }

    override fun sourceName(): String? {
        return dataSourceName
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(imageUrl)
        dest.writeString(dataSourceName)
        dest.writeString(dataSourceAlgorithm)
        dest.writeString(dataSourceAlgorithmVersion)
        // The enum is stored as its name; createFromParcel turns it back with valueOf, which
        // throws if the name is not a CellItemType constant.
        dest.writeString(itemType.name)
    }

    class ParcelCreator : Parcelable.Creator<RelatedContentCellModel> {
        /**
         * id, title, imageUrl and itemType must be non-null, so a null read for any of them
         * throws; the three source fields may be null.
         */
        override fun createFromParcel(parcel: Parcel): RelatedContentCellModel {
            return RelatedContentCellModel(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!.let(CellItemType::valueOf)
            )
        }

        override fun newArray(size: Int): Array<RelatedContentCellModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RelatedContentCellModel> = ParcelCreator()
    }
}
