package com.velvera.buzzcat;

import android.content.Context;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

/**
 * The snake's body colours: each segment takes the colour after the previous head's, cycling
 * through the palette, so the body shows bands.
 */
public class ColorPalette {
    private static final int[] COLORS = {
            R.color.snake_body_1, R.color.snake_body_2, R.color.snake_body_3, R.color.snake_body_4
    };

    private final Paint[] paints = new Paint[COLORS.length];

    public ColorPalette(Context context) {
        for (int i = 0; i < COLORS.length; i++) {
            paints[i] = new Paint();
            paints[i].setStyle(Paint.Style.FILL);
            paints[i].setColor(ContextCompat.getColor(context, COLORS[i]));
        }
    }

    /** The colour index that follows [previous]; the first segment (index -1 or 0) starts the cycle. */
    public int nextColor(int previous) {
        return (previous + 1 + COLORS.length) % COLORS.length;
    }

    public Paint getPaint(int color) {
        return paints[(color % COLORS.length + COLORS.length) % COLORS.length];
    }
}
