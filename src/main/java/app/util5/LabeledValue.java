package app.util5;

import app.util2.WindowInsetsPadder;

/**
 * Pairs a string with a style code that controls toString. Style 0 builds the text from "<", the
 * value and '>' through WindowInsetsPadder.appendChar. Any other style returns the value as it is,
 * so value "x" with style 1 prints "x".
 */
public final class LabeledValue {
    public final int style;
    public final String value;

    public LabeledValue(String value, int style) {
        this.style = style;
        this.value = value;
    }

    @Override
    public final String toString() {
        switch (this.style) {
            case 0: {
                return WindowInsetsPadder.appendChar(new StringBuilder("<"), this.value, '>');
            }
            default: {
                // With a null value and a non-zero style, toString returns null.
                return this.value;
            }
        }
    }
}
