/*
 * Stateless resolver, shared as INSTANCE, that maps any module to the class ModuleLookup.findClass
 * finds there under the fixed id KnownClassIds.targetClassId.
 */
package app.order;

import app.descriptors.ClassDescriptor;
import app.descriptors.ModuleDescriptor;
import app.descriptors.ModuleLookup;
import app.names.KnownClassIds;

public final class DescriptorConverter implements DescriptorResolver {
    public static final DescriptorConverter INSTANCE = new DescriptorConverter();

    @Override
    public ClassDescriptor resolve(ModuleDescriptor moduleDescriptor) {
        return ModuleLookup.findClass(moduleDescriptor, KnownClassIds.targetClassId);
    }
}
