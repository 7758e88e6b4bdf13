package com.velvera.android.detail.buzz

import android.net.Uri
import android.webkit.ValueCallback
import com.velvera.android.detail.cells.EnhancedWebViewHolder

class FileChooserHandler(val fragment: VeltaDorFragment) : Function2<EnhancedWebViewHolder, ValueCallback<Array<Uri>>, Unit> {
  override fun invoke(p1: EnhancedWebViewHolder, p2: ValueCallback<Array<Uri>>) {
    // The callback is stored before launching so that the picker result can be delivered to it.
    fragment.filePathCallback = p2
    fragment.contentPickerLauncher.launch("image/*")
  }
}
