package profileui

/** Held by the user profile view model for the profile screen's callbacks; it carries no state of its own. */
class CallbackAdapterHolder
