package lifecycle

/** The app section a screen belongs to ([com.velvera.common.analytics.data.Screen] keeps the current and previous one). */
enum class ActivityCallbacksAdapter {
    NONE,
}
