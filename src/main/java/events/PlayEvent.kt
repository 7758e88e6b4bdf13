package events

import app.payloads.PayloadRegistry

/** A request to start playback: the video viewer sends it when it starts its player on resume. */
class PlayEvent : PayloadRegistry()
