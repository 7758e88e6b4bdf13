/*
 * Lookup of class descriptors in three ways: by class id, by package plus short name as a
 * yes-or-no check, and as all classes of a package.
 */
package app.lookup;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

import java.util.Collection;

public interface ClassLookup {
    ClassDescriptor findClass(ClassId classId);

    boolean hasClass(FqName fqName, Name name);

    Collection<ClassDescriptor> findPackageClasses(FqName fqName);
}
