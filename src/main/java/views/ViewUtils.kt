package views

import android.annotation.SuppressLint
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

/** The small view helpers the video viewer wires its controls with. */
object ViewUtils {
    /** Sets [listener] as the view's click listener. */
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(listener)
    }

    /** Names the view's click action [label] for accessibility services; [command] (if any) runs it. */
    @JvmStatic
    fun setAccessibilityAction(view: View, label: String, command: AccessibilityViewCommand?) {
        ViewCompat.replaceAccessibilityAction(view, AccessibilityActionCompat.ACTION_CLICK, label, command)
    }

    /** Calls [onInteraction] on every touch of the view; the touch still goes on to the view. */
    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun setOnInteractionListener(view: View, onInteraction: () -> Any?) {
        view.setOnTouchListener { _, _ ->
            onInteraction()
            false
        }
    }
}
