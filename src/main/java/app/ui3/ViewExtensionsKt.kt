/*
 * View helpers that announce a click action and role to accessibility services and install a click
 * listener that ignores rapid repeat clicks.
 */
@file:JvmName("ViewExtensionsKt")

package app.ui3

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Replaces any existing accessibility delegate. The click action gets the given label, and the
 * role description is set only when the role is non-empty.
 */
internal fun View.setAccessibilityAction(clickLabel: String?, role: String?) {
    ViewCompat.setAccessibilityDelegate(
        this,
        object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        clickLabel
                    )
                )
                if (role.isNullOrEmpty().not()) {
                    info?.roleDescription = role
                }
            }
        }
    )
}

fun View.setDebouncedClickListener(listener: View.OnClickListener) {
    setOnClickListener(DebounceOnClickListener(ClickListenerWrapper(listener)))
}

/**
 * Adapts a View.OnClickListener to the function type that the debounce listener calls.
 */
class ClickListenerWrapper(private val listener: View.OnClickListener) : (View) -> Unit {
    override fun invoke(view: View) {
        listener.onClick(view)
    }
}
