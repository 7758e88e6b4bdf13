package androidx.compose.foundation;

/** Hash-code step the generated hashCode methods call: adds an int field's hash, then multiplies. */
public final class e {
    private e() {}

    public static int e(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }
}
