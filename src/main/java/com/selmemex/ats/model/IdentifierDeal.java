package com.selmemex.ats.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/** Links a stored identifier to a deal whose bloom filter contains it. */
@Entity(tableName = "identifier_deal", primaryKeys = {"userId", "dealId"})
public final class IdentifierDeal {
    public final long userId;
    @NonNull
    public final String dealId;

    public IdentifierDeal(long userId, @NonNull String dealId) {
        this.userId = userId;
        this.dealId = dealId;
    }
}
