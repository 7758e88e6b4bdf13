package com.selmemex.ats.model

import androidx.room.Entity

/** Links a stored identifier to a deal whose bloom filter contains it. */
@Entity(tableName = "identifier_deal", primaryKeys = ["userId", "dealId"])
data class IdentifierDeal(val userId: Long, val dealId: String)
