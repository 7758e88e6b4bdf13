package com.selmemex.ats.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** A hashed user identifier the bloom filters are tested against. */
@Entity(tableName = "identifier")
data class Identifier(
    val sha1: String?,
    val sha256: String?,
    val md5: String?,
    val customId: String?,
    val type: String?,
    val usedForRegularAts: Boolean?,
    val usedForOnDeviceAts: Boolean?,
) {
    @PrimaryKey(autoGenerate = true)
    var userId: Long = 0
}
