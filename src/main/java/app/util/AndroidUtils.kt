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

import app.concurrency.q_2

import np.i_2

/**
 * Creates a new [q_2] and calls `U(null)` on it.
 */
inline fun createBooleanState(): q_2<Boolean> {
    // The constructor gets true, then U(null) is applied before the state is returned.
    return q_2<Boolean>(true).apply { U(null) }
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
fun lp.c_2.a_2.nextIntInRange(
    range: i_2
): Int {
    if (range.isEmpty()) {
        throw IllegalArgumentException("Cannot get random in empty range: $range")
    }
    // c has an exclusive upper bound, so b + 1 is used. For a range ending at Int.MAX_VALUE, it
    // shifts down one instead. For example, 5..MAX maps to c(4, MAX) + 1.
    return if (range.b < Int.MAX_VALUE) {
        lp.c_2.b.c(
            range.a,
            range.b + 1
        )
    } else if (range.a > Int.MIN_VALUE) {
        lp.c_2.b.c(
            range.a - 1,
            range.b
        ) + 1
    } else {
        // The range covers every Int, so an unbounded value is drawn.
        lp.c_2.b.b()
    }
}
