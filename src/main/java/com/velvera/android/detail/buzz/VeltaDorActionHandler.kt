package com.velvera.android.detail.buzz

import com.velvera.android.detail.cells.EnhancedWebViewHolder
import com.velvera.commonutils.ShareDownloadUtils

class VeltaDorActionHandler(
    private val fragment: VeltaDorFragment
) : Function3<EnhancedWebViewHolder, Int, String, Unit> {
    
    override fun invoke(holder: EnhancedWebViewHolder, actionId: Int, url: String) {
        // Only ids 50001 (save) and 50002 (share) do anything; any other id is ignored. requireContext throws if
        // the fragment is detached.
        when (actionId) {
            50001 -> ShareDownloadUtils.downloadMedia(fragment.requireContext(), url)
            50002 -> ShareDownloadUtils.shareMedia(fragment.requireContext(), url)
        }
    }
}
