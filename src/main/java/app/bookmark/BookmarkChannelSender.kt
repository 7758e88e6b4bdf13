/*
 * Acts as a callback that pushes each intention result into the repository's addChannel without
 * suspending; a null result throws.
 */
package app.bookmark

class BookmarkChannelSender(private val bookmarkRepository: BookmarkRepository) :
        (BookmarkRepository.IntentionResult?)->Unit {

    override fun invoke(intentionResult: BookmarkRepository.IntentionResult?) {
        bookmarkRepository
                .addChannel
                .trySend(intentionResult!!)
    }
}
