/*
 * Lambda that builds a new PublisherAdapter on every call.
 */
package app.feed4

import app.ads.PublisherAdapter

val readCellDelegate = {
    PublisherAdapter()
}
