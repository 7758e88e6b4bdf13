/*
 * Opens the device's system Settings screen from the fragment, using an implicit intent, when
 * invoked.
 */
package com.velvera.android.home.shopping.categories

import android.content.Intent
import android.provider.Settings

class OpenSettingsLambda(private val fragment: ShoppingCategoryMoreFragment) : () -> Unit {
    override fun invoke() = fragment.startActivity(Intent(Settings.ACTION_SETTINGS))
}
