package com.velvera.toolkit.util

import android.view.View

/** Looks a child view up by id. */
object ViewFinder {
    @JvmStatic
    fun <T : View> find(view: View, id: Int): T = view.findViewById(id)
}
