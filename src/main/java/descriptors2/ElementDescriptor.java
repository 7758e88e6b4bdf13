/*
 * Describes the structure of a serializable type: its serial name, kind, nullability and inline
 * flag. It also gives per-element names, annotations, optional flags and nested descriptors,
 * reached by the index that getElementIndex returns for a name.
 */
package descriptors2;

import java.lang.annotation.Annotation;
import java.util.List;

public interface ElementDescriptor {

    boolean isNullable();

    int getElementIndex(String name);

    int getElementsCount();

    String getElementName(int index);

    List<Annotation> getElementAnnotations(int index);

    ElementDescriptor getElementDescriptor(int index);

    List<Annotation> getAnnotations();

    DebugFlags getKind();

    String getSerialName();

    boolean isElementOptional(int index);

    boolean isInline();
}
