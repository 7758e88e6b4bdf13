package events

import app.payloads.PayloadRegistry

/**
 * A request to start playback: the video viewer sends it when it starts its player on resume; the
 * viewer's trackers ([app.video.ScreenInfoTracker]) report it as the screen's view.
 */
class PlayEvent : PayloadRegistry()
