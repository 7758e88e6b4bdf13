/*
 * Opens a game in DailyGameWebViewActivity when a LinkCellModel is chosen, then publishes a
 * SessionIdPayload on the fragment's itemsSubject. The URL is built first, the activity is started
 * next, and the analytics event is sent only after that.
 */
package games

import android.content.Intent
import app.feed.cells.LinkCellModel
import com.velvera.android.R
import com.velvera.android.home.games.DailyGameWebViewActivity
import com.velvera.android.home.host.GameCardIndexFinder
import com.velvera.android.home.host.GamesFragment
import com.velvera.common.analytics.data.ItemType
import com.velvera.common.analytics.subscriptions.ItemData
import com.velvera.common.analytics.subscriptions.UnitData
import app.payloads.SessionIdPayload
import settings.SettingsStore

class GameLaunchAction(private val settings: SettingsStore, private val owner: GamesFragment): (LinkCellModel) -> Unit {

    override fun invoke(cell: LinkCellModel) {
        val environment = settings.environment.value
        val defaultServer = settings.context.getString(R.string.default_server)
        // Any environment other than the default_server string counts as non-normal and selects
        // the staging base.
        val isNormalEnv = environment == defaultServer

        // Example: with subtitle null and url set, url is used as is; with subtitle set, the
        // chosen base plus the subtitle is used even when url also exists.
        val isDeepLink = cell.subtitle != null
        val deepLink = cell.subtitle
        val url = cell.url
        val stagingBaseUrl = "https://staging.games.example/" // staging
        // A subtitle takes precedence over url. When both are null, the base address is
        // used alone.
        val gameUrl = if (isDeepLink || url == null) {
            (if (!isNormalEnv) stagingBaseUrl else "https://games.example/") + deepLink.orEmpty()
        } else {
            url
        }

        owner.requireContext().startActivity(
            Intent(owner.requireContext(), DailyGameWebViewActivity::class.java)
                .putExtra("extra_url", gameUrl)
                .putExtra("extra_game_name", cell.headline)
        )

        // analytics
        val context = owner.contextData
        val gameLabel = cell.headline
        val index = GameCardIndexFinder.indexOfCard(owner, gameLabel)

        // With showLogo true, a headline H is sent as partner_game_H, while the ItemData still
        // carries the plain headline.
        val label = if (cell.showLogo) "partner_game_$gameLabel" else gameLabel
        owner.itemsSubject.publish(
            SessionIdPayload(label).apply {
                put(context)
                put(UnitData.FEED_MAIN)
                put(ItemData(ItemType.card, gameLabel, index))
            }
        )
    }
}
