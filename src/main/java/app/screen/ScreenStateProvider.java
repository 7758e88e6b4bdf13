/*
 * Lets callers ask an implementer for the current edition as its screen state.
 */
package app.screen;

import app.settings.Edition;

public interface ScreenStateProvider {
    Edition getScreenState();
}
