/*
 * Declares Room operations on the identifier table: remove every row, or return all rows as a
 * list.
 */
package app.dao;

import androidx.room.Dao;
import androidx.room.Query;

import com.selmemex.ats.model.Identifier;

import java.util.List;

@Dao
public interface IdentifierDao {
    @Query("DELETE FROM identifier")
    void deleteAll();

    @Query("SELECT * FROM identifier")
    List<Identifier> getAll();
}
