/*
 * Shows the FAQ list and an error text backed by a FaqViewModel that outlives configuration
 * changes. Observers set a new list adapter on each FAQ model and toggle the error text on each
 * error value. A load starts only when no FAQ is held yet, so a recreated screen reuses the loaded
 * one.
 */
package com.velvera.android.faq

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.faq.FaqAdapter
import app.feed.ListPresenterAdapter
import com.velvera.android.AppContainer
import com.velvera.android.R

/** The FAQ screen (settings' FAQ entry): the server's questions, each opening its answer when tapped. */
class FAQActivity : AppCompatActivity() {
    val viewModel: FaqViewModel by viewModels { AppContainer.instance.viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.pref_faq)

        val list = findViewById<RecyclerView>(R.id.recycler_view)
        list.layoutManager = LinearLayoutManager(this)
        val error = findViewById<TextView>(R.id.error_text)
        viewModel.faq.observe(this) { model -> list.adapter = ListPresenterAdapter(model.faqList, FaqAdapter()) }
        viewModel.error.observe(this) { failed -> error.visibility = if (failed) View.VISIBLE else View.GONE }
        // After rotation the held value skips a second request; after a failed load it is still
        // null, so recreating the screen retries.
        if (viewModel.faq.value == null) viewModel.loadFaq()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
