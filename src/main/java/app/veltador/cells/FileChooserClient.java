/*
 * A WebChromeClient that passes a page's file-picker request, with the cell holding the WebView,
 * to a handler supplied by the owning WebEmbedAdapter. It takes the request, returning true, only
 * when both the callback and that handler are present.
 */
package app.veltador.cells;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.velvera.android.detail.buzz.FileChooserHandler;
import com.velvera.android.detail.cells.WebEmbedAdapter;
import com.velvera.android.detail.cells.EnhancedWebViewHolder;

public final class FileChooserClient extends WebChromeClient {
    public final WebEmbedAdapter owner;
    public final EnhancedWebViewHolder cell;

    public FileChooserClient(
        final WebEmbedAdapter owner,
        final EnhancedWebViewHolder cell
    ) {
        super();
        this.owner = owner;
        this.cell = cell;
    }

    @Override
    public boolean onShowFileChooser(
        final WebView view,
        final ValueCallback<Uri[]> filePathCallback,
        final FileChooserParams fileChooserParams
    ) {
        if (filePathCallback != null) {
            // The handler is fetched from the adapter on each request, so a handler set or cleared
            // after this client was made still counts.
            final FileChooserHandler webChromeClient = owner.getCommSource();
            if (webChromeClient != null) {
                webChromeClient.invoke(cell, filePathCallback);
                // Returning true hands filePathCallback to the handler; under the WebChromeClient
                // contract it must then be invoked, with null to cancel.
                return true;
            }
        }
        // Returning false tells the WebView that this client does not handle the request.
        return false;
    }
}
