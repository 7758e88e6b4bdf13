package typeutil

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

/** What holds the module that [app.analytics4.ListAnalyticsListener]'s class lookup reads. */
interface ModuleHolder {
    val module: ModuleDescriptor
}
