package mivara

import grouping.ElementGroup
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

fun ElementGroup.sizeOf(): Int = elements().size

@OptIn(InternalCoroutinesApi::class)
fun <R, T> (suspend R.() -> T).launchAndResume(receiver: R, completion: Continuation<T>) {
	try {
		// The coroutine is created bare, then wrapped by the interceptor in the completion's
		// context, so its first step runs on that dispatcher.
		createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
	} catch (e: Throwable) {
		// the failure is reported to the completion and still rethrown
		completion.resumeWith(Result.failure(e))
		throw e
	}
}

// Maps a zero-based position to its one-based value, falling back to 1.
fun findOneBasedIndex(target: Int): Int {
	val numbers = intArrayOf(1, 2, 3)

	numbers.forEach { value ->
		if (value - 1 == target) {
			return value
		}
	}

	// Targets outside 0..2 end here, so both 5 and -1 give 1.
	return 1
}
