/*
 * Hosts the quiz party screen. It puts a FallbackDetailFragment into the container, with the
 * launching intent's data as its arguments, and sets up a toolbar. The toolbar's close icon goes
 * through the same exit confirmation as the back key.
 */
package com.velvera.android.detail.quiz

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.velvera.android.detail.fallback.FallbackDetailFragment
import com.velvera.android.detail.page.R
import com.velvera.commonutils.toBundle

import app.bundle.BundleProperty as BundleArguments

import dialogs.DialogBuilder

class QuizPartyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quizparty)

        // The check stops a recreated activity from adding a second fragment over the one the
        // fragment manager restored.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, FallbackDetailFragment().apply { arguments = intent.toBundle() })
                .commit()
            // Runs the add at once, so the fragment exists before onCreate returns.
            supportFragmentManager.executePendingTransactions()
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(false)
            setHomeAsUpIndicator(R.drawable.ic_close)
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    // Ask for confirmation before leaving the quiz party
    override fun onBackPressed() {
        DialogBuilder(this)
            .setTitle(R.string.exit_quiz_party)
            .setMessage(R.string.exit_quiz_party_message)
            .setPositiveButton(R.string.exit_quiz_party_positive) { _, _ -> super.onBackPressed() }
            .setNegativeButton(R.string.exit_quiz_party_negative, null)
            .show()
    }

    class BundleHolder(bundle: Bundle) : BundleArguments(bundle)
}
