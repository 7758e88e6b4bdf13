/*
 * Hosts the settings screen. It inflates a layout with a toolbar and a fragment container, and
 * replaces the action bar title with a custom text view. It then places a new SettingsFragment in
 * the container. Its options menu offers debug entries that open the debug settings screen or a
 * feed of one of three local list kinds. The up button goes back while still letting the fragment
 * see the event.
 */
package com.velvera.android.settings

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.velvera.android.R
import com.velvera.android.debugsettings.DebugSettingsActivity
import com.velvera.android.home.feed.FeedActivity
import app.tabs.ListKind
import app.ui.insets.WindowInsetsHelper

class SettingsActivity : AppCompatActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_debug_settings)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        val ab = supportActionBar
        // The custom title is only installed when the toolbar became the action bar; without one
        // the screen shows no title text.
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true)
            ab.setDisplayShowTitleEnabled(false)
            ab.setDisplayShowCustomEnabled(true)
            ab.setCustomView(R.layout.actionbar_text)
            val titleView = ab.customView.findViewById<View>(R.id.actionbar_title_text) as TextView
            titleView.text = getString(R.string.menu_title_settings)
        }

        // Using replace means a fragment restored after recreation is swapped for a new instance
        // instead of a second one being stacked on top.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment()).commit()

        WindowInsetsHelper.applyWindowInsets(this)
    }

    /** The debug items handled below. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_debug_options, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            R.id.menu_debug_settings -> {
                startActivity(Intent(this, DebugSettingsActivity::class.java))
                return true
            }

            R.id.menu_debug_local_weaver -> {
                // Each debug feed entry differs only in the list kind handed to the builder.
                startActivity(FeedActivity.Builder().listKind(ListKind.LOCAL).build(this))
                return true
            }

            R.id.menu_debug_local_shop -> {
                startActivity(FeedActivity.Builder().listKind(ListKind.LOCAL_SHOPPING).build(this))
                return true
            }

            R.id.menu_debug_local_spicerack -> {
                startActivity(FeedActivity.Builder().listKind(ListKind.LOCAL_SPICERACK).build(this))
                return true
            }

            android.R.id.home -> {
                onBackPressed()
                // Returning false after going back lets the menu event continue to the fragments,
                // which is how SettingsFragment still records its back-button click.
                return false
            }
        }

        return super.onOptionsItemSelected(item)
    }
}
