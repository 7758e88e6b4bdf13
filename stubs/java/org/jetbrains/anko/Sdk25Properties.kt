// Stand-in for Anko (org.jetbrains.anko, not served by any registry here): only the member the in-tree quiz views call.
@file:JvmName("Sdk25PropertiesKt")
package org.jetbrains.anko

import android.view.View

/** Write-only: sets the view's background colour. */
var View.backgroundColor: Int
    @Deprecated("Property does not have a getter", level = DeprecationLevel.ERROR)
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(v) = setBackgroundColor(v)
