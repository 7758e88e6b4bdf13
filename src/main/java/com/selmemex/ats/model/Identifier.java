/*
 * Room entity for the identifier table; the hash, custom id and type columns may each be null, and
 * the two flags are boxed, so each can be null as well as true or false.
 */
package com.selmemex.ats.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A hashed user identifier the bloom filters are tested against. */
@Entity(tableName = "identifier")
public final class Identifier {
    public final String sha1;
    public final String sha256;
    public final String md5;
    public final String customId;
    public final String type;
    public final Boolean usedForRegularAts;
    public final Boolean usedForOnDeviceAts;
    /**
     * Generated on insert when left at 0; IdentifierDeal.userId refers to this value.
     */
    @PrimaryKey(autoGenerate = true)
    public long userId;

    public Identifier(String sha1, String sha256, String md5, String customId, String type,
                      Boolean usedForRegularAts, Boolean usedForOnDeviceAts) {
        this.sha1 = sha1;
        this.sha256 = sha256;
        this.md5 = md5;
        this.customId = customId;
        this.type = type;
        this.usedForRegularAts = usedForRegularAts;
        this.usedForOnDeviceAts = usedForOnDeviceAts;
    }
}
