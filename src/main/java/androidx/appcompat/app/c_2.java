package androidx.appcompat.app;

/** Helper that data classes' toString() calls: appends the value, then the suffix. */
public final class c_2 {
    private c_2() {
    }

    public static String c(StringBuilder builder, boolean value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
