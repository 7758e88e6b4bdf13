/*
 * Returns a new WebEmbedAdapter on every call, never a shared one.
 */
package com.velvera.android.detail.buzz

import com.velvera.android.detail.cells.WebEmbedAdapter

object ItemCellFactoryLambda : () -> WebEmbedAdapter {
    override fun invoke(): WebEmbedAdapter = WebEmbedAdapter()
}
