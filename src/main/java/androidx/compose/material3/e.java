package androidx.compose.material3;

/** Helper that data classes' toString() calls: appends the value, then the suffix. */
public final class e {
    private e() {
    }

    public static String a(StringBuilder builder, String suffix, int value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
