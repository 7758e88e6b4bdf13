package com.velvera.commonutils.ui

import android.view.View

/** View lookups of the cards: the view must hold the child. */
object UIUtil {
    @JvmStatic
    fun <T : View> findView(view: View, id: Int): T = view.findViewById(id)
}
