/*
 * Declares the Room contract for storing one game session as a suspending insert that completes
 * through a Kotlin continuation.
 */
package app.data.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@Dao
public interface GameSessionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Object insert(GameSessionEntity gameSessionEntity, Continuation<? super Unit> continuation);
}
