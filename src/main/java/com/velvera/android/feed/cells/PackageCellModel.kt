/*
 * Defines an immutable feed section of package items together with the item type, both compared by
 * value over every constructor field. withItems builds a new section that keeps the header fields
 * and swaps in the given list, leaving the receiver untouched. Each item is selectable exactly
 * when viewed is true, and clone returns a copy marked as viewed. Section equality compares item
 * lists element by element through PackageCellItem.equals.
 */
package com.velvera.android.feed.cells

import app.feed.cells.CellSectionModel
import app.feed.cells.FeedCellModel
import model.CellItemType

/**
 * Section that holds package items.
 */
class PackageCellModel(
    val cellId: String,
    override val title: String,
    val ctaTitle: String?,
    val ctaUrl: String?,
    val description: String?,
    override val items: List<PackageCellModel.PackageCellItem>
) : CellSectionModel<PackageCellModel.PackageCellItem> {
    /**
     * Identity comes from cellId alone, so two sections with the same cellId but different items
     * share an id while still being unequal.
     */
    override val id: String = cellId
    /**
     * The passed ArrayList is stored as the new section's items without copying, so later changes
     * to that list show through the new section.
     */
    override fun withItems(items: ArrayList<PackageCellItem>): CellSectionModel<PackageCellItem> =
        PackageCellModel(cellId, title, ctaTitle, ctaUrl, description, items)

    class PackageCellItem(
        val cellId: String,
        val title: String,
        val imageUrl: String,
        val viewed: Boolean,

        override val dataSourceName: String?,
        override val dataSourceAlgorithm: String?,
        override val dataSourceAlgorithmVersion: String?,
        override val itemType: CellItemType,
        val shareUrl: String?
    ) : FeedCellModel {
        // Fixed at construction from viewed; an unviewed item only becomes selectable through a
        // new instance such as the one clone returns.
        override val isSelectable: Boolean = viewed
        override val id: String = cellId

        // Copies every field except viewed, which is forced to true; cloning an item with
        // viewed=false gives one that is selectable and not equal to the original.
        override fun clone(): FeedCellModel = PackageCellItem(
            cellId = cellId,
            title = title,
            imageUrl = imageUrl,
            viewed = true,
            dataSourceName = dataSourceName,
            dataSourceAlgorithm = dataSourceAlgorithm,
            dataSourceAlgorithmVersion = dataSourceAlgorithmVersion,
            itemType = itemType,
            shareUrl = shareUrl
        )

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PackageCellItem) return false

            if (cellId != other.cellId) return false
            if (title != other.title) return false
            if (imageUrl != other.imageUrl) return false
            if (viewed != other.viewed) return false
            if (dataSourceName != other.dataSourceName) return false
            if (dataSourceAlgorithm != other.dataSourceAlgorithm) return false
            if (dataSourceAlgorithmVersion != other.dataSourceAlgorithmVersion) return false
            if (itemType != other.itemType) return false
            if (shareUrl != other.shareUrl) return false

            return true
        }

        // Folds the same nine fields as equals with multiplier 31, null fields adding 0, so equal
        // items hash alike; Int overflow wraps, and Boolean hashes as 1231 for true and 1237 for
        // false.
        override fun hashCode(): Int {
            var result = cellId.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + imageUrl.hashCode()
            result = 31 * result + viewed.hashCode()
            result = 31 * result + (dataSourceName?.hashCode() ?: 0)
            result = 31 * result + (dataSourceAlgorithm?.hashCode() ?: 0)
            result = 31 * result + (dataSourceAlgorithmVersion?.hashCode() ?: 0)
            result = 31 * result + itemType.hashCode()
            result = 31 * result + (shareUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Item(id=$cellId, title=$title, imageUrl=$imageUrl, viewed=$viewed, dataSourceName=$dataSourceName, dataSourceAlgorithm=$dataSourceAlgorithm, dataSourceAlgorithmVersion=$dataSourceAlgorithmVersion, itemType=$itemType, shareUrl=$shareUrl)"
        }


    }

    /**
     * Covers all six constructor values; items uses List.equals, so both item order and each
     * item's equals decide the result.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageCellModel) return false

        if (cellId != other.cellId) return false
        if (title != other.title) return false
        if (items != other.items) return false
        if (ctaTitle != other.ctaTitle) return false
        if (ctaUrl != other.ctaUrl) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = cellId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + (ctaTitle?.hashCode() ?: 0)
        result = 31 * result + (ctaUrl?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PackageCellModel(id=$cellId, title=$title, items=$items, ctaTitle=$ctaTitle, ctaUrl=$ctaUrl, description=$description)"
    }


}
