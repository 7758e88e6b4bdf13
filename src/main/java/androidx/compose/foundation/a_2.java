package androidx.compose.foundation;

/** Hash-code step the generated hashCode methods call: adds a boolean field's hash, then multiplies. */
public final class a_2 {
    private a_2() {}

    public static int b(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }
}
