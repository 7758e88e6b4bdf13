/*
 * Clears the overlapping-rendering flag on a render node, and turns on TLS session tickets for a
 * socket.
 */
package androidx.compose.ui.graphics;

import android.graphics.RenderNode;
import android.net.ssl.SSLSockets;

import javax.net.ssl.SSLSocket;

public final class u_2 {
    public static void c(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(false);
    }

    public static void e(SSLSocket sslSocket){
        // The platform throws if the socket did not come from its own TLS provider.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
