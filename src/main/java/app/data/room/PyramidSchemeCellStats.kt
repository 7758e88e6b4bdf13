/*
 * Immutable value holding a played-today flag, a streak count and a nullable best time.
 */
package app.data.room

data class PyramidSchemeCellStats(
    val playedToday: Boolean,
    val streak: Int,
    val bestTime: Int?
)
