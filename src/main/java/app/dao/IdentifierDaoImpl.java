package app.dao;

import com.selmemex.ats.database.LRAtsManagerDatabase_Impl;

/**
 * Exposes only deleteAll, which runs on the calling thread.
 */
public final class IdentifierDaoImpl implements IdentifierDao {
    public final LRAtsManagerDatabase_Impl database;
    public final DeleteIdentifierBySha1Statement deleteBySha1Statement;
    public final DeleteAllIdentifiersStatement deleteAllStatement;

    public IdentifierDaoImpl(LRAtsManagerDatabase_Impl database) {
        this.database = database;

        // Constructed but not retained.
        new IdentifierInsertAdapter(database);

        this.deleteBySha1Statement = new DeleteIdentifierBySha1Statement(database);

        this.deleteAllStatement = new DeleteAllIdentifiersStatement(database);
    }

    @Override
    public void deleteAll() {
        // runInTransaction runs the callable inside a transaction. The callable's own begin and end
        // then nest inside that one.
        database.runInTransaction(new DeleteAllIdentifiersCallable(this));
    }
}
