package app.order;

import app.descriptors.ClassDescriptor;
import app.resolve.DescriptorNames;

import com.google.android.gms.internal.play_billing.d6_2;

import java.util.Comparator;

public final class ClassNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return d6_2.g(DescriptorNames.fqNameOf((ClassDescriptor) obj).asString(), DescriptorNames.fqNameOf((ClassDescriptor) obj2).asString());
    }
}
