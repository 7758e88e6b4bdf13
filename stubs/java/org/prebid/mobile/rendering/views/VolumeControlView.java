// Stand-in for the Prebid Mobile SDK class of this name (the SDK is not served here): only the members the
// app's code calls (under their minified names).
package org.prebid.mobile.rendering.views;

public class VolumeControlView {
    public enum VolumeState { MUTED, UN_MUTED }

    /** The current volume state. */
    public VolumeState a = VolumeState.MUTED;

    /** Sets the volume state. */
    public void a(VolumeState state) {
        a = state;
    }
}
