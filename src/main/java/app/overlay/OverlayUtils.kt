/*
 * Standalone helpers: these set a view's background from a colour string, gather package fragments
 * from a source, decode a URI while keeping stray '%' and '+', and hash a descriptor. Collecting
 * sources get a fast path that skips building a list. The hash combines the descriptor's name, its
 * type parameters, and the names and kinds of its elements.
 */
package app.overlay

import android.graphics.Color
import android.net.Uri
import android.view.View
import descriptors2.ElementDescriptor
import java.net.URLDecoder
import java.util.regex.Pattern
import names.FqName
import typeutil.CollectingPackageFragmentSource
import typeutil.PackageFragmentSource

fun setBackgroundColorFromString(view: View, color: String?) {
  // A null or empty colour leaves the background unchanged; Color.parseColor throws
  // IllegalArgumentException on a string it can't parse.
  if (color?.isNotEmpty() == true) view.setBackgroundColor(Color.parseColor(color))
}

fun collectPackageFragments(
    container: PackageFragmentSource,
    fqName: FqName,
    packageFragments: ArrayList<Any?>
) {
  // Collecting sources append straight into the caller's list; other sources return a collection
  // that is copied in.
  when (container) {
    is CollectingPackageFragmentSource -> container.addPackageFragmentsTo(fqName, packageFragments)
    else -> packageFragments.addAll(container.getPackageFragments(fqName))
  }
}

// Escapes stray '%' and literal '+' so they survive URL decoding; on failure returns the last good step.
fun decodeUriSafely(uri: Uri): String {
  var decoded = uri.toString()

  try {
    // A '%' not followed by two hex digits becomes "%25" so decoding restores it, e.g. "50%off"
    // becomes "50%25off" and then "50%off".
    decoded = Pattern.compile("%(?![0-9a-fA-F]{2})").matcher(decoded).replaceAll("%25")
  } catch (ex: Exception) {
    ex.printStackTrace()
    return decoded
  }

  try {
    // Without this step the decoder would turn '+' into a space; "a+b" becomes "a%2Bb" and then
    // "a+b".
    decoded = Pattern.compile("\\+").matcher(decoded).replaceAll("%2B")
  } catch (ex: Exception) {
    ex.printStackTrace()
    return decoded
  }

  try {
    // If decoding fails, the escaped string is returned rather than the original.
    decoded = URLDecoder.decode(decoded, "utf-8")
  } catch (ex: Exception) {
    ex.printStackTrace()
  }

  return decoded
}

fun computeTypeHashCode(descriptor: ElementDescriptor, typeParams: Array<out ElementDescriptor>): Int {
  var result = descriptor.serialName.hashCode()
  result = 31 * result + typeParams.contentHashCode()

  var remaining = descriptor.elementsCount
  var hash = 1
  while (remaining > 0) {
    // As remaining counts down, the index runs from 0 to elementsCount-1; a null name adds 0.
    hash = 31 * hash + (descriptor.getElementDescriptor(descriptor.elementsCount - remaining--).serialName?.hashCode() ?: 0)
  }

  remaining = descriptor.elementsCount
  var kindHash = 1
  while (remaining > 0) {
    kindHash = 31 * kindHash + (descriptor.getElementDescriptor(descriptor.elementsCount - remaining--).kind?.hashCode() ?: 0)
  }

  // Order matters: name and type parameters first, then element names, then kinds, each step
  // multiplied by 31.
  return 31 * (31 * result + hash) + kindHash
}

fun isPackageFragmentsEmpty(container: PackageFragmentSource, fqName: FqName): Boolean {
  // For other sources the full list is built just to test whether it is empty.
  return when (container) {
    is CollectingPackageFragmentSource -> container.isEmpty(fqName)
    else -> packageFragmentsOf(container, fqName).isEmpty()
  }
}

/**
 * A new list is built on every call.
 */
fun packageFragmentsOf(container: PackageFragmentSource, fqName: FqName): ArrayList<Any?> =
    ArrayList<Any?>().apply { collectPackageFragments(container, fqName, this) }
