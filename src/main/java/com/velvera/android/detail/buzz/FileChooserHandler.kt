/*
 * Hands a web view's file request to the fragment: the callback is stored first, then the content
 * picker opens for any image type.
 */
package com.velvera.android.detail.buzz

import android.net.Uri
import android.webkit.ValueCallback
import com.velvera.android.detail.cells.EnhancedWebViewHolder

class FileChooserHandler(val fragment: VeltaDorFragment) : Function2<EnhancedWebViewHolder, ValueCallback<Array<Uri>>, Unit> {
  override fun invoke(holder: EnhancedWebViewHolder, callback: ValueCallback<Array<Uri>>) {
    fragment.filePathCallback = callback
    fragment.contentPickerLauncher.launch("image/*")
  }
}
