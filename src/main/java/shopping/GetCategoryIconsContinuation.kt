/*
 * Returns the shopping category icon list, taken from the repository cache when present and
 * otherwise fetched, mapped and cached. A response has to pass the success and body checks before
 * it is mapped, and any mapper failure is rethrown as ResponseParseException.
 */
package shopping

import app.network3.requireBody
import app.network3.requireSuccessful
import app.feed3.ResponseParseException
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
class GetCategoryIconsContinuation(private val repository: DalsaRexRepository) {

    suspend operator fun invoke(): List<ShoppingCategoryIcon> {

        // The reified icon-list type is the cache key, which keeps it apart from the category
        // list's entry.
        val type = typeOf<List<ShoppingCategoryIcon>>()
        val cachedIcons = repository.cache.getItem<List<ShoppingCategoryIcon>>(type)

        if (cachedIcons != null) {
            return cachedIcons
        }

        val response = repository.weaverStaticListService.getShoppingCategoryImages()
        response.requireSuccessful()
        response.requireBody()
        val iconData = response.b!!
        val mappedIcons = try {
            repository.mapper.toCategoryIcons(iconData)
        } catch (e: Exception) {
            // Only the message carries over into ResponseParseException; the cause is passed as null.
            throw ResponseParseException(e.message, null)
        }

        // Only mapped icons are cached, so a failure leaves the cache empty for a retry.
        repository.cache.putItem(type, mappedIcons)
        return mappedIcons
    }
}
