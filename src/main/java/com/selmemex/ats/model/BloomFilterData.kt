package com.selmemex.ats.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A stored bloom filter of one deal: its metadata and, once downloaded, the path of its file. */
@Entity(tableName = "bloom_filter")
data class BloomFilterData(
    @PrimaryKey val dealId: String,
    val filePath: String?,
    val dealName: String?,
    val status: String?,
    val version: Int?,
    val expiryDate: Long?,
    val salt: String?,
    val inputSize: Int?,
    val sizeInBytes: Long?,
    val dateCreated: Long?,
    val accuracy: Double?,
    val creator: String?,
)
