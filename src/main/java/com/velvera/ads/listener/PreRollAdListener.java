/*
 * Declares callbacks for pre-roll handling: playback start, flag reset, view visibility.
 */
package com.velvera.ads.listener;

public interface PreRollAdListener {
    void initiateContentPlayback();
    void resetAdFlag();
    void setContentSpecificViewVisibility(int newVideoViewVisibility);
}
