package events

/** The reader started dragging the video viewer's seek bar: playhead reporting pauses until [ScrubbingFinished]. */
class ScrubbingStarted
