/*
 * Holds either an overlay event sender or a Room database in one field, depending on which
 * constructor runs. The database constructor builds the database once and stores it on the
 * database class. The identifier methods cast the field back to the database. handleOverlayEvent
 * casts it to the sender, records the event URL, and turns event codes into named dispatches or
 * state resets.
 */
package app.overlay

import android.content.Context
import android.text.TextUtils
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selmemex.ats.database.LRAtsManagerDatabase
import com.selmemex.ats.model.Identifier
import com.selmemex.ats.model.IdentifierDeal
import flags.FlagRegistry
import app.logging2.logFine

@Suppress("MemberVisibilityCanBePrivate")
class AtsDataStore {

  /**
   * Typed Any because it holds whatever the constructor received; each method casts it to the type
   * it needs.
   */
  @JvmField
  val database: Any

  constructor(handler: OverlayEventSender) {
    database = handler
  }

  constructor(applicationContext: Context, isDebug: Boolean) {
    // The database is built only while the shared field is null, so later instances reuse it
    // whatever isDebug they pass.
    if (LRAtsManagerDatabase.a == null) {
      val dbbuilder: RoomDatabase.Builder<LRAtsManagerDatabase> =
          if (isDebug)
              // In debug, data lives in memory and is gone when the process ends; otherwise it is
              // kept in the named file.
              Room.inMemoryDatabaseBuilder(applicationContext, LRAtsManagerDatabase::class.java)
          else
              Room.databaseBuilder(
                  applicationContext, LRAtsManagerDatabase::class.java, "LRATsManager.db")
      // Destructive fallback drops and recreates tables, losing stored rows, when the schema
      // version changes without a migration.
      LRAtsManagerDatabase.a =
          dbbuilder.fallbackToDestructiveMigration().allowMainThreadQueries().build()
    }
    database = LRAtsManagerDatabase.a!!
  }

  @Suppress("UNCHECKED_CAST")
  suspend fun getIdentifiers(): List<Identifier>? {
    val db = database as LRAtsManagerDatabase? ?: return null
    // A null from the accessor also gives null.
    return db.c()?.getAll()
  }

  @Suppress("UNCHECKED_CAST")
  suspend fun insertIdentifierDeal(identifierDeal: IdentifierDeal) {
    val db = database as LRAtsManagerDatabase?
    val count: Long? = db?.d()?.insert(identifierDeal)
    // The count is logged as "null" when no insert ran.
    logFine(this, "Inserted identifierDeal: $count")
  }

  fun handleOverlayEvent(event: OverlayEvent) {
    val mHandler = database as OverlayEventSender

    val url = event.url
    // The URL is stored only when it is non-empty and the skip flag is off; otherwise lastUrl
    // keeps its old value.
    if (!TextUtils.isEmpty(url) && !(FlagRegistry.instance.reader.read(OverlayFlags.skipEventUrl) as Boolean)) {
      mHandler.lastUrl = event.url
    }

    // Other codes do nothing here, though their URL may already have been recorded above.
    when (event.code) {
      8152 -> {
        mHandler.dispatchEvent("onLMDOverlayOpened", HashMap<String, String>())
      }
      8153 -> {
        mHandler.dispatchEvent("onLMDOverlayClicked", HashMap<String, String>())
      }
      8155 -> {
        mHandler.dispatchEvent("onLMDOverlayClose", HashMap<String, String>())
      }
      8157 -> {
        // Nothing is dispatched for this code; it only clears both URLs and marks the overlay
        // closed.
        mHandler.lastUrl = null
        mHandler.pendingUrl = null
        mHandler.isOverlayOpen = false
      }
      8160,
      8161,
      8162 -> {
        // All three codes share one dispatch, with the code as text under "error", e.g. 8161 gives
        // error="8161".
        val error = HashMap<String, String>()
        error["error"] = event.code.toString()
        mHandler.dispatchEvent("onLMDOverlayFailedToOpen", error)
      }
      else -> {
        /* no-op */
      }
    }
  }
}
