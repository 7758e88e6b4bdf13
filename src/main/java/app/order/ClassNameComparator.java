package app.order;

import kotlin.comparisons.ComparisonsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils;

import java.util.Comparator;

public final class ClassNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ComparisonsKt.compareValues(DescriptorUtils.getFqName((ClassDescriptor) obj).asString(), DescriptorUtils.getFqName((ClassDescriptor) obj2).asString());
    }
}
