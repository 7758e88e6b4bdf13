/*
 * Sets a render node's horizontal translation in pixels.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class x_2 {
    public static void c(RenderNode renderNode, float dx) {
        renderNode.setTranslationX(dx);
    }
}
