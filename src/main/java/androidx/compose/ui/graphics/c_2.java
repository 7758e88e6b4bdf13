/*
 * Sets the camera distance a render node uses for 3D rotations.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;

public final class c_2 {
    public static void b(RenderNode renderNode, float distance) {
        renderNode.setCameraDistance(distance);
    }
}
