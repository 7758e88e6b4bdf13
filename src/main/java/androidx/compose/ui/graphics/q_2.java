/*
 * Forces a render node onto a compositing layer, using the default paint.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class q_2 {
    public static void b(RenderNode renderNode) {
        renderNode.setUseCompositingLayer(true, null);
    }
}
