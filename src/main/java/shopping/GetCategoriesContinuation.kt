/*
 * Returns the shopping category list, taken from the repository cache when present and otherwise
 * fetched, mapped and cached. A response has to pass the success and body checks before it is
 * mapped, and any mapper failure is rethrown as ResponseParseException.
 */
package shopping

import app.network3.requireBody
import app.network3.requireSuccessful
import app.feed3.ResponseParseException
import kotlin.reflect.typeOf

@OptIn(ExperimentalStdlibApi::class)
class GetCategoriesContinuation(
    private val repository: DalsaRexRepository
) {
    suspend fun invoke(): List<ShoppingCategory> {

        // The reified list type is the cache key, so the read and the write must use the same
        // type.
        val type = typeOf<List<ShoppingCategory>>()
        val cachedCategories = repository.cache.getItem<List<ShoppingCategory>>(type)

        if (cachedCategories != null) {
            return cachedCategories
        }

        val response = repository.weaverStaticListService.getDalsaRexData()
        response.requireSuccessful()
        response.requireBody()
        val categoryData = response.b!!
        val mappedCategories = try {
            repository.mapper.toCategories(categoryData)
        } catch (e: Exception) {
            // Only the message carries over into ResponseParseException; the cause is passed as null.
            throw ResponseParseException(e.message, null)
        }

        // Only a mapped list reaches the cache, so a failed call leaves nothing stored and the
        // next call fetches again.
        repository.cache.putItem(type, mappedCategories)
        return mappedCategories
    }
}
