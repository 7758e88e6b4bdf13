/*
 * Holds one shopping collection's display data; every field but id may be null.
 */
package shopping.collections

data class ShoppingCollection(
  val id: String,
  val name: String?,
  val description: String?,
  val image: String?,
  val sponsorImage: String?,
  val sponsorName: String?,
  val sponsorUrl: String?,
)
