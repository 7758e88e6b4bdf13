/*
 * Groups four kinds that extend DebugFlags, each a final nested class with its own static INSTANCE
 * created when that class is first initialized.
 */
package descriptors2;

public abstract class ObjectKindBase extends DebugFlags {

    /**
     * The nested classes add no members, so one kind differs from another only by its class.
     */
    public static final class ObjectKind extends ObjectKindBase {
        public static final descriptors2.ObjectKindBase.ObjectKind INSTANCE = new descriptors2.ObjectKindBase.ObjectKind();
    }
    public static final class NullableObjectKind extends ObjectKindBase {
        public static final descriptors2.ObjectKindBase.NullableObjectKind INSTANCE = new descriptors2.ObjectKindBase.NullableObjectKind();
    }
    public static final class ArrayKind extends ObjectKindBase {
        public static final descriptors2.ObjectKindBase.ArrayKind INSTANCE = new descriptors2.ObjectKindBase.ArrayKind();
    }
    public static final class FunctionKind extends ObjectKindBase {
        public static final descriptors2.ObjectKindBase.FunctionKind INSTANCE = new descriptors2.ObjectKindBase.FunctionKind();
    }
}
