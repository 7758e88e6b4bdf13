package com.velvera.android.detail.common

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.velvera.android.detail.page.databinding.ActivityDetailBinding

/**
 * Window-insets listener of the edge-to-edge detail page: the toolbar moves below the status bar
 * and the page keeps clear of the navigation bar.
 */
class DetailPageInsetsListener(private val binding: ActivityDetailBinding) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding.toolbar.setPadding(bars.left, bars.top, bars.right, 0)
        v.setPadding(0, 0, 0, bars.bottom)
        return insets
    }
}
