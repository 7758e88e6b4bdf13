package events

/** The fallback page's script asked to play a YouTube video, and the video was opened. */
class YoutubeVideoOpened
