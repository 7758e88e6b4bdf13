/*
 * Gives a render node the outline it uses for shadows and clipping.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class w_2 {
    public static void b(RenderNode renderNode, android.graphics.Outline outline) {
        renderNode.setOutline(outline);
    }
}
