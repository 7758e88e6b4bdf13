/*
 * Hosts SubscriptionsFragment in a plain fragment container under a transparent status bar.
 */
package com.velvera.android.subscriptions

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.velvera.android.R

/**
 * Simple Activity wrapper that shows a Compose screen for Subscriptions.
 */
class SubscriptionsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)

        // This runs only on a fresh start. After recreation the fragment manager restores the
        // existing fragment, and replacing it would throw away that instance and its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SubscriptionsFragment())
                .commit()
        }
    }
}
