/*
 * Always resolves to the OriginalSize it was built with.
 */
package app.sizing

import coil.size.OriginalSize
import coil.size.SizeResolver

data class RealSizeResolver(val size: OriginalSize) : SizeResolver {
    override suspend fun size() = size
}
