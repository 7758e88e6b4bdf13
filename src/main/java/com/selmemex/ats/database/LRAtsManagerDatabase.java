/*
 * Room database over the four entity tables listed in @Database, with Room generating the subclass
 * that implements the abstract accessors, each typed to one table's DAO. The schema is version 1
 * and not exported, so changing any entity's columns needs a version bump and a migration before
 * an existing database opens.
 */
package com.selmemex.ats.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import app.dao.BloomFilterDao;
import app.dao.EnvelopeDao;
import app.dao.IdentifierDao;
import app.dao.IdentifierDealDao;

import com.selmemex.ats.model.BloomFilterData;
import com.selmemex.ats.model.EnvelopeData;
import com.selmemex.ats.model.Identifier;
import com.selmemex.ats.model.IdentifierDeal;

/** The identity SDK's database: bloom filters, envelopes, identifiers and identifier-deal links. */
@Database(entities = {BloomFilterData.class, EnvelopeData.class, Identifier.class, IdentifierDeal.class}, version = 1, exportSchema = false)
public abstract class LRAtsManagerDatabase extends RoomDatabase {
    /** The one instance AtsDataStore builds. */
    public static volatile LRAtsManagerDatabase a;

    public abstract BloomFilterDao a();

    public abstract EnvelopeDao b();

    public abstract IdentifierDao c();

    public abstract IdentifierDealDao d();
}
