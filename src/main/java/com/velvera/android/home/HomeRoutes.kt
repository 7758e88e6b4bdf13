package com.velvera.android.home

import android.os.Bundle
import app.tabs.ListKind
import com.velvera.common.ui.navigation.Route

/*
 * The main screen's routes: the tabs of its hosts and the screens a feed or host sends the user to.
 * BuzzFeedMainActivity hands each one to the host that shows it.
 */

/** A list (tab) of one of the main screen's hosts. */
abstract class Tab(open val kind: ListKind?) : Route()

/** A list of the home host. */
data class Home(override val kind: ListKind) : Tab(kind)

/** A list of the quiz host; [skipTabSelection] keeps the switch from counting as a tab click. */
data class Quiz(override val kind: ListKind, val skipTabSelection: Boolean = false) : Tab(kind)

/** The shopping host's routes (a list of its tab, as the router picks one). */
sealed class Shopping(kind: ListKind? = null) : Tab(kind) {
    /** The feed the route shows: its list, the shopping feed by default. */
    val feed: ListKind get() = kind ?: ListKind.SHOPPING

    /** The shopping feed, on the list [kind] when given. */
    data class Main(override val kind: ListKind? = null, val isSelected: Boolean = true) : Shopping(kind)

    /** A shopping category, by its id. */
    data class Category(val id: String) : Shopping(ListKind.SHOPPING_CATEGORY) {
        /** Ids below a parent ("home/kitchen", as the "more" list builds them) are subcategories. */
        fun isSubcategory() = id.contains("/")

        /** A "/"-separated path of category ids in the shopping "more" list ("home/kitchen"). */
        data class CategoryPath(val path: String)
    }

    /** A shopping collection, by its id. */
    data class Collection(val id: String) : Shopping(ListKind.SHOPPING_COLLECTION)
}

/** The games host. */
class Games : Route()

/** The sign-in screen; [referrer] names what asked for it. */
data class Signin(val referrer: String?) : Route()

/** The user's profile. */
class UserProfile : Route()

/** The user's bookmarks (the profile's first tab). */
class Bookmarks : Route()

/** A post's detail page; [pageId] holds its DetailArgs. */
class DetailPage(val pageId: Bundle) : Route()

/** A post's comments; [arguments] holds the comments screen's arguments. */
class Comments(val arguments: Bundle) : Route()
