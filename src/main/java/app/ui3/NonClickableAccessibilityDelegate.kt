/*
 * Reports the view to accessibility services as neither clickable nor long-clickable, overriding
 * those flags after super fills in the defaults.
 */
package app.ui3

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class NonClickableAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isClickable = false
        info.isLongClickable = false
    }
}
