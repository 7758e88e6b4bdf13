/*
 * Builds and checks the one-table SQLite schema behind GameDatabase and hands out its DAO.
 * createOpenHelper wraps a version-1 RoomOpenHelper delegate, and that delegate does three things:
 * it creates game_sessions and Room's master table, it validates the table's shape, and it starts
 * the invalidation tracker on open. The resulting callback goes to the configuration's open-helper
 * factory. gameDao builds a single GameSessionDaoImpl lazily, and clearAllTables empties
 * game_sessions in a transaction away from the main thread.
 */
package com.velvera.data.common.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.room.GameSessionDao;
import app.data.room.GameSessionDaoImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of GameDatabase for schema version 1 (the table game_sessions of
 * GameSessionEntity), the class Room.databaseBuilder looks up for GameDatabase.
 */
public final class GameDatabase_Impl extends GameDatabase {
  /**
   * Written into room_master_table on creation and given to RoomOpenHelper as both the current and
   * the legacy hash. On open it is compared with the stored value, which catches a schema change
   * made without a version bump.
   */
  private static final String IDENTITY_HASH = "17a4e0c34d0b7b246c13b22a7c0db7e8";

  /**
   * Volatile, so the unlocked first check in gameDao never sees a half-built DAO.
   */
  private volatile GameSessionDaoImpl _gameSessionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
    // Version 1 is the number RoomOpenHelper compares with the file's version to decide whether to
    // create, migrate or just open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // puzzleId is the primary key, so each puzzle has at most one row. Every column is NOT
        // NULL, which matches the columns built in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_sessions` (`puzzleId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `time` REAL NOT NULL, `moves` INTEGER NOT NULL, `wordsGuessed` INTEGER NOT NULL, `hintsShown` INTEGER NOT NULL, `expert` INTEGER NOT NULL, `success` INTEGER NOT NULL, PRIMARY KEY(`puzzleId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row however often this runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `game_sessions`");
      }

      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Stored before the tracker is set up, because the tracker works on this open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(8);
        // The Column arguments are name, type, not-null, primary-key position, default and origin.
        // puzzleId has position 1 and every other column has 0.
        _columns.put("puzzleId", new TableInfo.Column("puzzleId", "INTEGER", true, 1, null, 1));
        _columns.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columns.put("time", new TableInfo.Column("time", "REAL", true, 0, null, 1));
        _columns.put("moves", new TableInfo.Column("moves", "INTEGER", true, 0, null, 1));
        _columns.put("wordsGuessed", new TableInfo.Column("wordsGuessed", "INTEGER", true, 0, null, 1));
        _columns.put("hintsShown", new TableInfo.Column("hintsShown", "INTEGER", true, 0, null, 1));
        _columns.put("expert", new TableInfo.Column("expert", "INTEGER", true, 0, null, 1));
        _columns.put("success", new TableInfo.Column("success", "INTEGER", true, 0, null, 1));
        final TableInfo _info = new TableInfo("game_sessions", _columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existing = TableInfo.read(db, "game_sessions");
        // Any difference in columns, keys or indices fails validation, and the message prints the
        // expected and found shapes side by side.
        if (!_info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "game_sessions(app.data.room.GameSessionEntity).\n"
                  + " Expected:\n" + _info + "\n Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The database takes the configuration's name; with no name, the SQLite helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are tracked, so observers hear only about changes to
    // game_sessions.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "game_sessions");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed when the database was
    // built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `game_sessions`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so if the DELETE fails the transaction ends without being marked successful
      // and is rolled back.
      super.endTransaction();
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _map = new HashMap<Class<?>, List<Class<?>>>();
    _map.put(GameSessionDao.class, Collections.<Class<?>>emptyList());
    return _map;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return new ArrayList<Migration>();
  }

  @Override
  public GameSessionDao gameDao() {
    // Double-checked locking: at most one DAO exists per database instance, and calls after the
    // first skip the lock.
    if (_gameSessionDao == null) {
      synchronized (this) {
        if (_gameSessionDao == null) {
          _gameSessionDao = new GameSessionDaoImpl(this);
        }
      }
    }
    return _gameSessionDao;
  }
}
