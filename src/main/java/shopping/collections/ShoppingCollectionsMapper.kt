/*
 * Converts a shopping collections response into ShoppingCollection values, one per result, taking
 * the mobile image and flattening the optional sponsor fields.
 */
package shopping.collections

import com.velvera.services.models.shopping.ShoppingCollectionsResponse

class ShoppingCollectionsMapper {

  fun mapCollections(from: ShoppingCollectionsResponse): List<ShoppingCollection> {
    // A null results list or a null result id throws NullPointerException, which the repository
    // rethrows as ResponseParseException.
    return from.results!!.map { response ->
      ShoppingCollection(
        id = response.id!!,
        name = response.title,
        description = response.description,
        image = response.image?.mobile,
        sponsorImage = response.sponsor?.image,
        sponsorName = response.sponsor?.name,
        sponsorUrl = response.sponsor?.url,
      )
    }
  }
}
