/*
 * Describes one video feed cell as an immutable value, with an optional nested show that has its
 * own title and image. Equality and hashing cover all twelve constructor values and compare the
 * show structurally. isSelectable mirrors viewed, and clone yields a copy forced to viewed that
 * reuses the same show instance.
 */
package com.velvera.android.feed.cells

import app.feed.cells.FeedCellModel
import model.CellItemType

class VideoCellModel(
    val cellId: String,
    val title: String,
    val viewed: Boolean,
    val duration: String,
    val imageUrl: String,
    val show: VideoCellShow?,
    val aspectRatio: String,
    val videoUrl: String,

    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: CellItemType
) : FeedCellModel {
    override val id: String = cellId

    /**
     * Fixed at construction; a model only becomes selectable through a new instance such as the
     * one clone returns.
     */
    override val isSelectable: Boolean = viewed

    /**
     * Only viewed changes; for a model with viewed=false the clone is unequal to it and has
     * isSelectable true.
     */
    override fun clone(): FeedCellModel = VideoCellModel(
        cellId = cellId,
        title = title,
        viewed = true,
        duration = duration,
        imageUrl = imageUrl,
        show = show,
        aspectRatio = aspectRatio,
        videoUrl = videoUrl,

        dataSourceName = dataSourceName,
        dataSourceAlgorithm = dataSourceAlgorithm,
        dataSourceAlgorithmVersion = dataSourceAlgorithmVersion,

        itemType = itemType
    )

    /**
     * Compared by title and image URL rather than identity, so two separately built shows with the
     * same values count as equal inside VideoCellModel.equals.
     */
    class VideoCellShow(
        val title: String,
        val imageUrl: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VideoCellShow) return false

            if (title != other.title) return false
            if (imageUrl != other.imageUrl) return false

            return true
        }

        // Uses the same two fields as equals; for example, a title hashing to 97 and a URL hashing
        // to 98 give 97*31+98 = 3105.
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + imageUrl.hashCode()
            return result
        }

        override fun toString(): String {
            return "Show(title=$title, imageUrl=$imageUrl)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoCellModel) return false

        if (cellId != other.cellId) return false
        if (title != other.title) return false
        if (viewed != other.viewed) return false
        if (duration != other.duration) return false
        if (imageUrl != other.imageUrl) return false
        // Two null shows are equal to each other, and a null show is unequal to any non-null one.
        if (show != other.show) return false
        if (aspectRatio != other.aspectRatio) return false
        if (videoUrl != other.videoUrl) return false
        if (dataSourceName != other.dataSourceName) return false
        if (dataSourceAlgorithm != other.dataSourceAlgorithm) return false
        if (dataSourceAlgorithmVersion != other.dataSourceAlgorithmVersion) return false
        if (itemType != other.itemType) return false

        return true
    }

    /**
     * Follows the field order of equals, with a null show and null data-source fields adding 0;
     * the arithmetic wraps on Int overflow.
     */
    override fun hashCode(): Int {
        var result = cellId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + viewed.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + (show?.hashCode() ?: 0)
        result = 31 * result + aspectRatio.hashCode()
        result = 31 * result + videoUrl.hashCode()
        result = 31 * result + (dataSourceName?.hashCode() ?: 0)
        result = 31 * result + (dataSourceAlgorithm?.hashCode() ?: 0)
        result = 31 * result + (dataSourceAlgorithmVersion?.hashCode() ?: 0)
        result = 31 * result + itemType.hashCode()
        return result
    }

    override fun toString(): String {
        return "VideoCellModel(id=$cellId, title=$title, viewed=$viewed, duration=$duration, imageUrl=$imageUrl, show=$show, aspectRatio=$aspectRatio, videoUrl=$videoUrl, dataSourceName=$dataSourceName, dataSourceAlgorithm=$dataSourceAlgorithm, dataSourceAlgorithmVersion=$dataSourceAlgorithmVersion, itemType=$itemType)"
    }
}
