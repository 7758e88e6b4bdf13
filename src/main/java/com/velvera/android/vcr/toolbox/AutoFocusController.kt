package com.velvera.android.vcr.toolbox

import android.graphics.Rect
import androidx.recyclerview.widget.RecyclerView

/**
 * Picks one "auto-focused" view holder in a list — the attached child that the strategy accepts and
 * that shows the largest share of its height (at least half) — and tells listeners when the focus
 * moves. It follows scrolls and layouts only between [start] and [stop]; [currentViewHolder] keeps
 * the focused holder across a stop, so a host can resume it.
 */
class AutoFocusController {

    fun interface OnFocusChangeListener {
        fun onFocusChange(viewHolder: RecyclerView.ViewHolder, focused: Boolean)
    }

    private var recyclerView: RecyclerView? = null
    private val listeners = mutableListOf<OnFocusChangeListener>()
    private var strategy: (RecyclerView.ViewHolder) -> Boolean = { true }
    private var started = false

    var currentViewHolder: RecyclerView.ViewHolder? = null
        private set

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            updateFocus()
        }
    }

    private val layoutListener = android.view.View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateFocus() }

    fun attachView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun addOnFocusChangeListener(listener: OnFocusChangeListener) {
        listeners.add(listener)
    }

    fun setAutoFocusStrategy(strategy: (RecyclerView.ViewHolder) -> Boolean) {
        this.strategy = strategy
    }

    fun start() {
        val rv = recyclerView ?: return
        if (started) return
        started = true
        rv.addOnScrollListener(scrollListener)
        rv.addOnLayoutChangeListener(layoutListener)
        updateFocus()
    }

    fun stop() {
        if (!started) return
        started = false
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView?.removeOnLayoutChangeListener(layoutListener)
    }

    private fun updateFocus() {
        val rv = recyclerView ?: return
        var best: RecyclerView.ViewHolder? = null
        var bestShare = 0.5f
        val rect = Rect()
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val holder = rv.getChildViewHolder(child) ?: continue
            if (child.height <= 0 || !strategy(holder)) continue
            if (!child.getLocalVisibleRect(rect)) continue
            val share = rect.height().toFloat() / child.height
            if (share >= bestShare && (best == null || share > bestShare)) {
                best = holder
                bestShare = share
            }
        }
        val previous = currentViewHolder
        if (best === previous) return
        currentViewHolder = best
        previous?.let { old -> listeners.forEach { it.onFocusChange(old, false) } }
        best?.let { new -> listeners.forEach { it.onFocusChange(new, true) } }
    }
}
