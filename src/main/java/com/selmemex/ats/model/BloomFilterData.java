/*
 * Room entity for the bloom_filter table, one row per deal. Every field is final, so Room reads
 * rows back through the constructor, matching its parameter names to the fields, and the boxed
 * types let those columns hold null.
 */
package com.selmemex.ats.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A stored bloom filter of one deal: its metadata and, once downloaded, the path of its file. */
@Entity(tableName = "bloom_filter")
public final class BloomFilterData {
    /**
     * dealId is the key, so a second row for the same deal conflicts with the first instead of
     * adding a row.
     */
    @PrimaryKey
    @NonNull
    public final String dealId;
    public final String filePath;
    public final String dealName;
    public final String status;
    public final Integer version;
    public final Long expiryDate;
    public final String salt;
    public final Integer inputSize;
    public final Long sizeInBytes;
    public final Long dateCreated;
    public final Double accuracy;
    public final String creator;

    /**
     * Argument order matters at call sites because neighbouring parameters share types; salt and
     * creator are both String, and version and inputSize are both Integer.
     */
    public BloomFilterData(@NonNull String dealId, String filePath, String dealName, String status, Integer version,
                           Long expiryDate, String salt, Integer inputSize, Long sizeInBytes, Long dateCreated,
                           Double accuracy, String creator) {
        this.dealId = dealId;
        this.filePath = filePath;
        this.dealName = dealName;
        this.status = status;
        this.version = version;
        this.expiryDate = expiryDate;
        this.salt = salt;
        this.inputSize = inputSize;
        this.sizeInBytes = sizeInBytes;
        this.dateCreated = dateCreated;
        this.accuracy = accuracy;
        this.creator = creator;
    }
}
