/*
 * Holds the helpers the markdown renderer is given: ConfigBuilder collects them as nullable fields
 * that all start null, and MarkdownConfig copies its renderer, image loader, handler, tracker and
 * span factory once at construction, while the builder's parser and sink are not copied.
 */
package app.markdown

import ao.Tracker
import mivara.ContinuationUtils
import com.google.android.gms.internal.cast.cb_2
import vn.MarkdownTheme

class MarkdownConfig (builder: MarkdownConfig.ConfigBuilder) {

    open val renderer: MarkdownTheme? = builder.renderer

    open val imageLoader = builder.imageLoader

    open val handler = builder.handler

    open val tracker = builder.tracker

    open val spanFactory = builder.spanFactory


    class ConfigBuilder {


        open var renderer: MarkdownTheme? = null

        open var parser: ContinuationUtils? = null

        open var imageLoader: cb_2? = null

        open var handler: kotlin.jvm.internal.r_2? = null

        open var tracker: Tracker? = null

        open var sink: bs.f1_2? = null

        open var spanFactory: SpanFactory? = null
    }
}
