package app.data.room;

/** Hash-code step the generated hashCode methods call: adds an int field's hash, then multiplies. */
public final class HashCodes {
    private HashCodes() {}

    public static int addIntHash(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
