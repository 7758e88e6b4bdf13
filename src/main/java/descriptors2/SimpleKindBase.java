/*
 * Two kinds that extend DebugFlags, ValueKind and NullableKind, each a final nested class holding
 * its own static INSTANCE.
 */
package descriptors2;

public abstract class SimpleKindBase extends DebugFlags {

    public static final class ValueKind extends SimpleKindBase {
        public static final descriptors2.SimpleKindBase.ValueKind INSTANCE = new descriptors2.SimpleKindBase.ValueKind();
    }
    public static final class NullableKind extends SimpleKindBase {
        public static final descriptors2.SimpleKindBase.NullableKind INSTANCE = new descriptors2.SimpleKindBase.NullableKind();
    }
}
