package sound

/** How a push message asks to sound. */
enum class SoundType { DEFAULT, SILENT, CUSTOM }
