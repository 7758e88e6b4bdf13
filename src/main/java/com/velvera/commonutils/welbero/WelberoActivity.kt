/*
 * An activity with a toolbar that navigates up and a RecyclerView drawing a WelberoReceiptAdapter
 * created together with the activity. onCreate must call setContentView before the findViewById
 * lookups, and it attaches the adapter once. The options menu comes from menu_welbero, and this
 * class handles only the home item itself.
 */
package com.velvera.commonutils.welbero

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.util2.WindowInsetsPadder
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.velvera.commonutils.R
import welbero.receipt.WelberoReceiptAdapter

/**
 * Screen listing Welbero receipts in a divided vertical list.
 */
class WelberoActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private val adapter: WelberoReceiptAdapter = WelberoReceiptAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welbero)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The toolbar shows no title text, only the up arrow and menu.
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
        }

        recyclerView = findViewById(R.id.receiptsRecyclerView)
        val linearLayoutManager = LinearLayoutManager(this@WelberoActivity)
        // The cast expects the default item animator, a SimpleItemAnimator. With change animations
        // off, an updated item is rebound in place and does not cross-fade.
        recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = this@WelberoActivity.adapter
            addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))
            (itemAnimator as SimpleItemAnimator)
                .supportsChangeAnimations = false
        }

        // Android 15 (VANILLA_ICE_CREAM) and later draw apps edge to edge, so the content view's
        // insets are handed to WindowInsetsPadder. Older versions keep the default insets
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView.findViewById<View>(android.R.id.content),
                WindowInsetsPadder()
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_welbero, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Filter and clear go to the superclass, exactly as unknown items do.
            R.id.menu_welbero_filter -> super.onOptionsItemSelected(item)

            R.id.menu_welbero_clear -> super.onOptionsItemSelected(item)

            android.R.id.home -> {
                // The toolbar's up arrow acts the same as the back button.
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
