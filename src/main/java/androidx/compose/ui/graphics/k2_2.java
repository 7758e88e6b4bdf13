/*
 * Shifts a render node's left and right bounds together by a pixel offset.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class k2_2 {
    public static void b(RenderNode renderNode, int offset) {
        renderNode.offsetLeftAndRight(offset);
    }
}
