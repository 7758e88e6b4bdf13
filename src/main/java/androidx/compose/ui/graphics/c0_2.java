/*
 * Wraps the platform calls that build a blend-mode color filter and set a render node's vertical
 * scale.
 */
package androidx.compose.ui.graphics;

import android.graphics.BlendModeColorFilter;
import android.graphics.RenderNode;

public final class c0_2 {
    public static BlendModeColorFilter a(int color, android.graphics.BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }

    /**
     * A scaleY of 1 leaves the node unscaled, and -1 mirrors it vertically.
     */
    public static void d(RenderNode renderNode, float scaleY) {
        renderNode.setScaleY(scaleY);
    }
}
