/*
 * Sets the ambient shadow color that a render node casts.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class p_2 {
    public static void b(RenderNode renderNode, int color) {
        renderNode.setAmbientShadowColor(color);
    }
}
