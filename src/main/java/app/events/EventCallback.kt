package app.events

/** Receives the events of an observable (see comments2.CommentsLauncher.bindToLifecycle). */
interface EventCallback : (Any?) -> Any?
