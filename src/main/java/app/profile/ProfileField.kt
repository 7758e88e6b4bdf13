package app.profile

/** The user profile fields that can be edited. */
enum class ProfileField { USERNAME, DISPLAY_NAME, IMAGE }
