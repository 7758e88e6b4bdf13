/*
 * Reasons a view can be registered as a friendly obstruction.
 */
package app.util2;

public enum FriendlyObstructionPurpose {
    VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
}
