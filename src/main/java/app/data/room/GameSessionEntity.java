/*
 * Holds one row of the game_sessions table, keyed by puzzleId so each puzzle keeps at most one
 * row. Equality, hashing and the string form all cover the eight fields. GameSessionInsertAdapter
 * binds these fields in declaration order.
 */
package app.data.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "game_sessions")
public final class GameSessionEntity {
    /**
     * As the primary key, together with the DAO's REPLACE strategy, a newer session for the same
     * puzzle overwrites the older one.
     */
    @PrimaryKey
    public final long puzzleId;
    public final long date;
    public final double time;
    public final int moves;
    public final int wordsGuessed;
    public final int hintsShown;
    public final boolean expert;
    public final boolean success;

    public GameSessionEntity(long puzzleId, long date, double time, int moves, int wordsGuessed, int hintsShown, boolean expert, boolean succ) {
        this.puzzleId = puzzleId;
        this.date = date;
        this.time = time;
        this.moves = moves;
        this.wordsGuessed = wordsGuessed;
        this.hintsShown = hintsShown;
        this.expert = expert;
        this.success = succ;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity returns true at once; a non-entity or any differing field returns false.
        // Double.compare is used for time so that NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with Double.hashCode.
        if (this != obj) {
            if (obj instanceof GameSessionEntity) {
                GameSessionEntity entity = (GameSessionEntity)obj;
                if (this.puzzleId != entity.puzzleId || this.date != entity.date || Double.compare(this.time, entity.time) != 0 || this.moves != entity.moves || this.wordsGuessed != entity.wordsGuessed || this.hintsShown != entity.hintsShown || this.expert != entity.expert || this.success != entity.success) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        int puzzleIdHash = Long.hashCode(this.puzzleId);
        int dateHash = Long.hashCode(this.date);
        // Combines the fields in declaration order, multiplying the running value by 31 between
        // fields. For example, puzzleId 1 and date 0 give (0 + 1*31)*31 = 961 before time's hash
        // is added.
        int result = (HashCodes.addIntHash(this.hintsShown, HashCodes.addIntHash(this.wordsGuessed, HashCodes.addIntHash(this.moves, ((dateHash + puzzleIdHash * 31) * 31 + Double.hashCode(this.time)) * 31, 31), 31), 31) + Boolean.hashCode(this.expert)) * 31;
        // success is added last without a further multiply by 31.
        return Boolean.hashCode(this.success) + result;
    }

    @Override
    public final String toString() {
        return "GameSessionEntity(puzzleId=" + this.puzzleId + ", date=" + this.date + ", time=" + this.time + ", moves=" + this.moves + ", wordsGuessed=" + this.wordsGuessed + ", hintsShown=" + this.hintsShown + ", expert=" + this.expert + ", success=" + this.success + ")";
    }
}
