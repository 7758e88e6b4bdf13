package com.velvera.android.home.host.shopping

import ads.nativead.AdPlacement
import app.tabs.ListKind

/**
 * The sticky ad slot of a feed page: a section placement (page type A) zoned and sectioned by the
 * feed's id, as the shopping host sets it on its sticky ad state before the first load.
 */
fun ListKind.toFeedConfig(): AdPlacement = AdPlacement.SectionAd(id, null, listOf(id), false)
