package app.feed3

import android.content.Context
import api.GamesApi

/** The games tab's data: [owner] holds the daily game stats, [api] serves the "more fun stuff" feed. */
class GamesRepository(val owner: Context, val api: GamesApi) {
    suspend fun fetchMoreFunStuff() = moreFunStuffFetch(this)
}
