package com.selmemex.ats.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The stored envelope of a user, with the time it was fetched and last refreshed. */
@Entity(tableName = "envelope")
data class EnvelopeData(
    val userId: Long?,
    val envelope19: String?,
    val envelope24: String?,
    val envelope25: String?,
    val envelope26: String?,
    val lastRefreshTime: Long?,
    val createdAt: Long?,
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
)
