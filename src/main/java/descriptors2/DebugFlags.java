package descriptors2;

/**
 * The kind an {@link ElementDescriptor} reports (getKind): the common base of the object, primitive and simple kind
 * tags, each of which is used through its one INSTANCE.
 */
public abstract class DebugFlags {
}
