/*
 * Room entity for the envelope table; envelope19 holds the main envelope, and envelope24 to
 * envelope26 hold the optional ones of Envelope.
 */
package com.selmemex.ats.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** The stored envelope of a user, with the time it was fetched and last refreshed. */
@Entity(tableName = "envelope")
public final class EnvelopeData {
    public final Long userId;
    public final String envelope19;
    public final String envelope24;
    public final String envelope25;
    public final String envelope26;
    public final Long lastRefreshTime;
    public final Long createdAt;
    /**
     * id is neither final nor in the constructor: Room treats 0 as unset, generates a key on
     * insert and fills the field when rows are read back.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;

    public EnvelopeData(Long userId, String envelope19, String envelope24, String envelope25, String envelope26,
                        Long lastRefreshTime, Long createdAt) {
        this.userId = userId;
        this.envelope19 = envelope19;
        this.envelope24 = envelope24;
        this.envelope25 = envelope25;
        this.envelope26 = envelope26;
        this.lastRefreshTime = lastRefreshTime;
        this.createdAt = createdAt;
    }
}
