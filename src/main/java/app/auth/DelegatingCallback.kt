/*
 * One object serves three callback roles, each casting the same target to a different type. The
 * roles are an EventLambda for accept, a FeedFragment for apply, and a list of CategoryTab for tab
 * setup. Only the role that matches the target's real type works; the others throw
 * ClassCastException.
 */
package app.auth

import app.payloads.ToggleIdPayload
import app.tabs.ListKind
import com.velvera.android.home.feed.FeedFragment
import com.velvera.common.analytics.subscriptions.SubunitData
import com.google.android.material.tabs.TabLayout
import shopping.CategoryTab
import java.util.ArrayList

class DelegatingCallback(val target: Any) :
    ho.b_2<Any>,
    ho.c_2<Any, Any>,
    com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy {

    override fun accept(t: Any) {
        (target as EventLambda).invoke(t)
    }

    override fun apply(t: Any): Any {
        // Decorates the message, then adds SHOPPING to a ToggleIdPayload only when the fragment's
        // feed is the shopping list. The same object t is returned.
        return (target as FeedFragment).run {
            decorateFeedMessage(t)
            (t as? ToggleIdPayload)
                ?.takeIf { feedArguments.feed == ListKind.SHOPPING }
                ?.apply { add(SubunitData.SHOPPING) }
            t
        }
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // position indexes the list directly, so it must be below the list's size.
        tab.setText((target as ArrayList<CategoryTab>)[position].title)
    }
}
