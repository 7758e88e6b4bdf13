package events

/** The reader let go of the video viewer's seek bar: playhead reporting goes on. */
class ScrubbingFinished
