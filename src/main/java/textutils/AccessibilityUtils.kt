package textutils

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager

/**
 * Whether a screen reader explores the screen by touch for [view]'s context: the cells then make
 * their links focusable one by one instead of leaving them to the text's own click handling.
 */
fun isAccessibilityEnabled(view: View): Boolean {
    val manager = view.context.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    return manager != null && manager.isEnabled && manager.isTouchExplorationEnabled
}
