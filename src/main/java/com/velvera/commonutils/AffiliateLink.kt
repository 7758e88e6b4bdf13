package com.velvera.commonutils

/** This link with the app's shopping data added ([AffiliateLinks.addShoppingData]). */
fun String.toAffiliateLink(listCardId: String?): String? = AffiliateLinks.addShoppingData(this, listCardId)
