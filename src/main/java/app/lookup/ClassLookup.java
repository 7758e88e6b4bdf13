package app.lookup;

import app.descriptors.ClassDescriptor;
import app.names.ClassId;
import app.names.Name;
import app.names.QualifiedName;

import java.util.Collection;

/**
 * Finds classes by id, by package plus simple name, or by whole package.
 */
public interface ClassLookup {
    ClassDescriptor findClass(ClassId classId);

    boolean hasClass(QualifiedName fqName, Name name);

    Collection<ClassDescriptor> findPackageClasses(QualifiedName fqName);
}
