/*
 * Sets a render node's alpha, which is applied when the node is drawn.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class e0_2 {
    public static void b(RenderNode renderNode, float alpha) {
        renderNode.setAlpha(alpha);
    }
}
