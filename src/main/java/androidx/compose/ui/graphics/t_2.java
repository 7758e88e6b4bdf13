/*
 * Stops forcing a compositing layer on a render node.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class t_2 {
    public static void d(RenderNode renderNode) {
        renderNode.setUseCompositingLayer(false, null);
    }
}
