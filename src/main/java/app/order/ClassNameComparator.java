/*
 * Orders class descriptors alphabetically by the string form of their fully qualified names; both
 * arguments must be ClassDescriptor instances, or the casts throw ClassCastException.
 */
package app.order;

import kotlin.comparisons.ComparisonsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;

import java.util.Comparator;

public final class ClassNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        return ComparisonsKt.compareValues(DescriptorUtils.getFqName((ClassDescriptor) first).asString(), DescriptorUtils.getFqName((ClassDescriptor) second).asString());
    }
}
