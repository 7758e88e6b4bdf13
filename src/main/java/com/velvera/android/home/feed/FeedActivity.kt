package com.velvera.android.home.feed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.feed4.FeedArgs
import app.tabs.ListKind
import com.velvera.android.R

/**
 * One list on a screen of its own (the vertical and list deep links, the local feeds of the
 * settings menu): a [FeedFragment] showing the list of the kind the intent names.
 */
class FeedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container)
        val kind = intent.getStringExtra(EXTRA_KIND)?.let { ListKind.valueOf(it) } ?: ListKind.LATEST
        title = getString(kind.titleRes)
        if (savedInstanceState == null) {
            val args = Bundle()
            FeedArgs(args).feed = kind
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, FeedFragment().apply { arguments = args })
                .commitNow()
        }
    }

    /** Builds the intent that opens the list of the kind set with [setKind] or [listKind]. */
    class Builder {
        private var kind: ListKind? = null

        fun setKind(kind: ListKind) = apply { this.kind = kind }

        fun listKind(kind: ListKind) = setKind(kind)

        fun createIntent(context: Context): Intent =
            Intent(context, FeedActivity::class.java).putExtra(EXTRA_KIND, kind?.name)

        fun build(context: Context): Intent = createIntent(context)
    }

    companion object {
        private const val EXTRA_KIND = "feed_kind"
    }
}
