package app.feed.cells;

/** Helper that data classes' toString() calls: appends the value, then the suffix. */
public final class ToStrings {
    private ToStrings() {
    }

    public static String appendValue(StringBuilder builder, String suffix, int value) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
