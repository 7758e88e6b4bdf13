/*
 * Turns the added plugins into a parser and renderer: processPlugin orders them, putting each
 * PriorityPlugin first, then each plugin in that order edits one shared theme builder, visitor
 * builder and span factory builder. Those results and a config of default helpers go into a
 * MarkdownRenderer, which is returned with the parser and a read-only copy of the ordered list.
 * build throws if no plugin was added.
 */
package app.markdown

import android.content.Context
import android.widget.TextView
import com.velvera.android.detail.buzz.AdRequestHandler
import com.google.android.gms.internal.cast.cb_2
import ao.Tracker
import mivara.ContinuationUtils
import mt.MarkdownParser
import al.MarkdownRenderer
import vn.MarkdownTheme
import vn.PriorityPlugin
import java.util.Collections

class MarkdownBuilder(private val context: Context) {

    /** list of all plugins */
    val plugins: MutableList<Plugin> = ArrayList(3)

    /** buffer type of the text, SPANNABLE by default */
    private var type: TextView.BufferType = TextView.BufferType.SPANNABLE


    fun build(): MarkdownConfig2 {
        if (plugins.isEmpty()) throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")

        //priority plugins are moved to the front of the list
        val prioritizedPlugins: MutableList<Plugin> = ArrayList(plugins.size)
        val visited: MutableSet<Plugin> = HashSet(3)
        for (plugin in plugins) {
            processPlugin(plugin, prioritizedPlugins, visited)
        }

        val parserBuilder = MarkdownParser.Builder()

        val density = context.resources.displayMetrics.density

        val themeBuilder = MarkdownTheme.Builder()
        // Converts dp to pixels rounded to the nearest pixel: at density 1.5, 8 dp gives 12.5 and
        // so 12 px, and the 1 dp break below gives 2.0, so 2 px.
        themeBuilder.paragraphMargin = (density * 8 + 0.5f).toInt()
        themeBuilder.listItemIndent = (density * 24 + 0.5f).toInt()
        themeBuilder.listItemGap = (density * 4 + 0.5f).toInt()
        themeBuilder.thematicBreakHeight = (density * 1 + 0.5f).toInt()
        themeBuilder.blockQuoteWidth = themeBuilder.thematicBreakHeight
        themeBuilder.blockQuoteGap = (density * 4 + 0.5f).toInt()

        val visitorBuilder = DateTimeUtils.Builder()
        val spanFactoryBuilder = SpanFactory.Builder()

        // Later plugins in the ordered list run after earlier ones on the same three builders.
        for (plugin in prioritizedPlugins) {
            plugin.configureTheme(themeBuilder)
            plugin.configureVisitor(visitorBuilder)
            plugin.configureSpans(spanFactoryBuilder)
        }

        val theme = MarkdownTheme(themeBuilder)
        val spanFactory = SpanFactory(Collections.unmodifiableMap(spanFactoryBuilder.spans))

        val config = MarkdownConfig.ConfigBuilder()
        config.renderer = theme
        config.spanFactory = spanFactory
        // The config builder is new, so every field is still null here and each default below is
        // always filled in.
        if (config.parser == null)
            config.parser = ContinuationUtils()
        if (config.imageLoader == null)
            config.imageLoader = cb_2()
        if (config.handler == null)
            config.handler = kotlin.jvm.internal.r_2()
        if (config.tracker == null)
            config.tracker = Tracker()
        if (config.sink == null)
            config.sink = bs.f1_2()


        val configuration = MarkdownConfig(config)
        val AdRequest = AdRequestHandler()
        val renderer = MarkdownRenderer(visitorBuilder, configuration, AdRequest)

        //making the plugin list immutable
        return MarkdownConfig2(
                MarkdownParser(parserBuilder),
                renderer,
                Collections.unmodifiableList(prioritizedPlugins))
    }

}


private fun processPlugin(
        plugin: Plugin,
        plugins: MutableList<Plugin>,
        visited: MutableSet<Plugin>) {

    if (plugins.contains(plugin)) {
        // already processed
        return
    }

    if (visited.contains(plugin)) {
        throw IllegalStateException("Cyclic dependency chain found: $visited")
    }

    visited.add(plugin)

    visited.remove(plugin)

    if (!plugins.contains(plugin)) {
        // Each PriorityPlugin is inserted at index 0, so plugins [A, P1, B, P2] become [P2, P1, A,
        // B]: priority plugins come first, in reverse of their adding order.
        if (plugin is PriorityPlugin) {
            plugins.add(0, plugin)
        } else {
            plugins.add(plugin)
        }
    }
}
