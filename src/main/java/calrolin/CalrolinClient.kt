package calrolin

import com.google.gson.Gson

/**
 * The screen-view (v2) Calrolin client: its events are written as JSON with [gson] and logged
 * through the analytics session [client], which sends them with the app's other events.
 */
class CalrolinClient(val client: CalrolinSession) {
    val gson: Gson = Gson()
}
