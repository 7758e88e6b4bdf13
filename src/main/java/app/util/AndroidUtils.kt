package app.util

import android.content.ContentResolver
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.ui3.setDebouncedClickListener

import kotlinx.coroutines.CompletableDeferred

/**
 * Creates a new deferred with no parent job.
 */
inline fun createBooleanState(): CompletableDeferred<Boolean> {
    return CompletableDeferred<Boolean>(null)
}

fun AppCompatActivity.hasPermission(permission: String): Boolean {
    // Returns false when there is no application context.
    return applicationContext?.run {
        ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED
    } ?: false
}

/**
 * attachToRoot is false, so the parent only supplies layout params. The caller must add the view.
 */
fun ViewGroup.inflateView(layout: Int): View =
    LayoutInflater.from(context).inflate(layout, this, false)

object UriUtils {
    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {

        return uri != null && ContentResolver.SCHEME_CONTENT == uri.scheme && MediaStore.AUTHORITY == uri.authority
    }
}

/**
 * Returns a random number in [range], also when its last value is [Int.MAX_VALUE].
 */
fun kotlin.random.Random.Default.nextIntInRange(
    range: IntRange
): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // nextInt has an exclusive upper bound, so last + 1 is used. For a range ending at
    // Int.MAX_VALUE, it shifts down one instead. For example, 5..MAX maps to nextInt(4, MAX) + 1.
    return if (range.last < Int.MAX_VALUE) {
        nextInt(
            range.first,
            range.last + 1
        )
    } else if (range.first > Int.MIN_VALUE) {
        nextInt(
            range.first - 1,
            range.last
        ) + 1
    } else {
        // The range covers every Int, so an unbounded value is drawn.
        nextInt()
    }
}

/** The functions of this file for callers that reach them through a class. */
object AndroidUtils {
    @JvmStatic
    fun inflateView(parent: ViewGroup, layout: Int): View = parent.inflateView(layout)

    @JvmStatic
    fun hasPermission(activity: AppCompatActivity, permission: String): Boolean = activity.hasPermission(permission)

    @JvmStatic
    fun createBooleanState(): CompletableDeferred<Boolean> = app.util.createBooleanState()

    @JvmStatic
    fun setDebouncedClickListener(view: View, listener: View.OnClickListener) = view.setDebouncedClickListener(listener)
}
