/*
 * One slideshow image URL with optional attribution, Serializable for storage in argument bundles.
 */
package slideshow

import java.io.Serializable

data class Slide(
    val attribution: String?,
    val imageUrl: String
) : Serializable
