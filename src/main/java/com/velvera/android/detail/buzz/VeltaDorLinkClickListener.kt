/*
 * Passes the url from the ad adapter's error callback to the fragment's viewModel.shareUrl.
 */
package com.velvera.android.detail.buzz

import app.ads.NativeAdAdapter

class VeltaDorLinkClickListener(
    private val fragment: VeltaDorFragment
) : NativeAdAdapter.ErrorCallback {

    override fun onError(url: String) {
        fragment.viewModel.shareUrl(url)
    }
}
