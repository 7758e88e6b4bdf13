/*
 * Groups nine primitive kinds that extend DebugFlags: string, int, long, boolean, char, double,
 * float, short and byte. Each is a final nested class that holds its own static INSTANCE, created
 * when that class is first initialized.
 */
package descriptors2;

public abstract class PrimitiveKindBase extends DebugFlags {

    /**
     * String is grouped with the numeric, boolean and char kinds, so code that branches on
     * PrimitiveKindBase also catches it.
     */
    public static final class StringKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.StringKind INSTANCE = new descriptors2.PrimitiveKindBase.StringKind();
    }
    /**
     * The integral kinds Int, Long, Short and Byte each get a separate class, so a check on one
     * does not match the others.
     */
    public static final class IntKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.IntKind INSTANCE = new descriptors2.PrimitiveKindBase.IntKind();
    }
    public static final class LongKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.LongKind INSTANCE = new descriptors2.PrimitiveKindBase.LongKind();
    }
    public static final class BooleanKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.BooleanKind INSTANCE = new descriptors2.PrimitiveKindBase.BooleanKind();
    }
    public static final class CharKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.CharKind INSTANCE = new descriptors2.PrimitiveKindBase.CharKind();
    }
    /**
     * Double and Float are likewise distinct classes, and neither is a subtype of any integral
     * kind.
     */
    public static final class DoubleKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.DoubleKind INSTANCE = new descriptors2.PrimitiveKindBase.DoubleKind();
    }
    public static final class FloatKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.FloatKind INSTANCE = new descriptors2.PrimitiveKindBase.FloatKind();
    }
    public static final class ShortKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.ShortKind INSTANCE = new descriptors2.PrimitiveKindBase.ShortKind();
    }
    public static final class ByteKind extends PrimitiveKindBase {
        public static final descriptors2.PrimitiveKindBase.ByteKind INSTANCE = new descriptors2.PrimitiveKindBase.ByteKind();
    }
}
