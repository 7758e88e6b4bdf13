/*
 * Action strings for selection events, including two shopping choices.
 */
package com.velvera.common.analytics.data

object SelectActionValues {

    const val I_MADE_THIS = "i_made_this"
    const val ADD_TIP = "add_tip"
    const val SHOPPING_LESS = "less"
    const val SHOPPING_SAME = "same"
}
