/*
 * Marks a render node as having overlapping content for alpha blending.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class s_2 {
    public static void c(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }
}
