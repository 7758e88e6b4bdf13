/*
 * Style plugin that sets a style builder's color to the red color resource, resolved through the
 * application context held by the given mapper.
 */
package app.detail2;

import androidx.core.content.ContextCompat;

import com.velvera.android.detail.cells.R;

import plugin.StylePlugin;
import style.Style;

public final class ColorTintAction extends StylePlugin {
    public final VeltaDorMapper source;

    public ColorTintAction(final VeltaDorMapper source) {
        super(); this.source=source;
    }

    @Override
    public final void configureStyle(final Style.Builder builder) {
        // The color is looked up on each configureStyle call, so source.app must be set by then.
        builder.color = ContextCompat.getColor(source.app,R.color.red);
    }
}
