package com.velvera.android.ui.animation;

import android.animation.TypeEvaluator;
import android.graphics.ColorMatrix;

/**
 * This helper class provides the parameters used to apply a
 * color matrix filter on top of a Drawable.
 */
public class AlphaSatColorMatrixEvaluator implements TypeEvaluator {

    /**
     * Reused on every frame. Indices 3, 8, 13 and 15 to 18 are never written and stay 0, so the
     * output alpha comes only from the offset at 19 and ignores the source alpha.
     */
    float[] mElements = new float[20];
    private ColorMatrix mColorMatrix;

    public AlphaSatColorMatrixEvaluator() {
        mColorMatrix = new ColorMatrix();
    }

    public ColorMatrix getColorMatrix() {
        return mColorMatrix;
    }

    /**
     * Calculates a color matrix given the current animation ratio
     * @param fraction animator value from 0 - 1
     * @param startValue not used
     * @param endValue not used
     * @return a ColorMatrix for the current value
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {

        // The tricky math here is to change the alpha from fully transparent
        // to fully opaque. It need not happen instantly like the rest of the
        // values

        float val = Math.min((float)fraction * 3.0f, 2f) / 2f;

        // We want to get our value in 0 to 255, and round it since 255 is the max for an alpha value
        mElements[19] = (float)Math.round(255*val);


        // To give the image a blacker hue we want to drive the overall brightness to zero
        float valShade = Math.min((float)fraction * 3.0f, 2.5f) / 2.5f;

        // We want to get our value in 0 to 100, and round it
        float myBlack = Math.round(100*(1 - valShade));
        // The same negative offset goes to red, green and blue. At fraction 0.5, valShade is 0.6,
        // which gives -40.
        mElements[4] = -myBlack;
        mElements[9] = -myBlack;
        mElements[14] =  -myBlack;

        // This value should be in 0 to 1 and multiplied by the matrix values for color correction
        float valSat = (1 - Math.max(0.2f, fraction));
        float red = valSat * .213f;
        float green = valSat * .715f;
        float blue = valSat * .072f;

        // Now we define the saturation from the values computed above
        mElements[0] = red + fraction;
        // Each row's weights sum to valSat plus fraction. Fraction 0 gives a gray at 80%
        // intensity, and fraction 1 gives the identity.
        mElements[1] = green;
        mElements[2] = blue;
        mElements[5] = red;
        mElements[6] = green + fraction;
        mElements[7] = blue;
        mElements[10] = red;
        mElements[11] = green;
        mElements[12] = blue + fraction;

        mColorMatrix.set(mElements);

        // The same instance is returned on every call, so callers hold a live reference that the
        // next evaluate overwrites.
        return mColorMatrix;
    }
}
