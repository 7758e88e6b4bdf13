/*
 * Carries the outcome of one pyramid game as an immutable value. It holds the puzzle, whether it
 * was solved, a best time and the elapsed time, the streak, the move, word and hint counts, and
 * the expert flag. Equality, hashing and the string form cover all nine fields, so two results are
 * equal only when every field matches.
 */
package app.data.room;

public final class PyramidGameResult {
    public final long puzzleId;
    public final boolean success;
    public final double bestTime;
    public final int streak;
    public final double elapsed;
    public final int moves;
    public final int wordsGuessed;
    public final int hintsShown;
    public final boolean expert;

    public PyramidGameResult(long id, boolean success, double bestTime, int streak, double elapsed, int moves, int wordsGuessed, int hintsShown, boolean expert) {
        this.puzzleId = id;
        this.success = success;
        this.bestTime = bestTime;
        this.streak = streak;
        this.elapsed = elapsed;
        this.moves = moves;
        this.wordsGuessed = wordsGuessed;
        this.hintsShown = hintsShown;
        this.expert = expert;
    }

    @Override
    public final boolean equals(Object obj) {
        // Doubles are compared with Double.compare, so NaN matches NaN while 0.0 and -0.0 differ,
        // keeping equals consistent with Double.hashCode.
        if (this != obj) {
            if (obj instanceof PyramidGameResult) {
                PyramidGameResult result = (PyramidGameResult)obj;
                if (this.puzzleId != result.puzzleId || this.success != result.success || Double.compare(this.bestTime, result.bestTime) != 0 || this.streak != result.streak || Double.compare(this.elapsed, result.elapsed) != 0 || this.moves != result.moves || this.wordsGuessed != result.wordsGuessed || this.hintsShown != result.hintsShown || this.expert != result.expert) {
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
        // Folds the fields in constructor order, multiplying the running value by 31 between
        // fields. For example, puzzleId 1 with success false gives (1*31 + 1237)*31 = 39308 before
        // bestTime's hash is added.
        int result = Long.hashCode(this.puzzleId);
        result = (result * 31 + Boolean.hashCode(this.success)) * 31;
        result = (result + Double.hashCode(this.bestTime)) * 31;
        result = HashCodes.addIntHash(this.streak, result, 31);
        result = (result + Double.hashCode(this.elapsed)) * 31;
        // expert's hash is added last without a further multiply.
        return Boolean.hashCode(this.expert) + HashCodes.addIntHash(this.hintsShown, HashCodes.addIntHash(this.wordsGuessed, HashCodes.addIntHash(this.moves, result, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "PyramidGameResult(puzzleId=" + this.puzzleId + ", success=" + this.success + ", bestTime=" + this.bestTime + ", streak=" + this.streak + ", elapsed=" + this.elapsed + ", moves=" + this.moves + ", wordsGuessed=" + this.wordsGuessed + ", hintsShown=" + this.hintsShown + ", expert=" + this.expert + ")";
    }
}
