/*
 * Builds the HTML page that hosts the player. formHTMLTag makes single tags, among them the loader
 * script and the render script that wires player and ad events to window.androidSDKInterface.
 * getHTMLCode joins the header content, the script and the body into one document, following
 * HTMLStruct.mode. The render callback stores the player API in window.player, which the JS API
 * snippet builders target, and only after that reports playerRendered to the Android side.
 */
package com.quadator.connatixplayersdk.internal.managers

import com.quadator.connatixplayersdk.external.EventType
import com.quadator.connatixplayersdk.external.PlayerType
import com.quadator.connatixplayersdk.internal.imasdk.models.IMAPlayerAdEventType
import com.quadator.connatixplayersdk.internal.models.HTMLStruct
import com.quadator.connatixplayersdk.internal.models.Mode

internal object HTMLFactory {

    // Generates external service listener scripts from its types
    private fun makeExternalServiceListenerScript(): String {

        // Folds over every IMAPlayerAdEventType and adds one externalAdService listener per type,
        // which sends the event name and the JSON-stringified data to getIMAPlayerEvent. With the
        // 12 current types the result is 12 on(...) calls joined together.
        return IMAPlayerAdEventType.values().fold("") { prevScripts, type ->
            val script = "window.player._internals.externalAdService.on('${type.value}', " +
                "(data) => { window.androidSDKInterface.getIMAPlayerEvent('${type.value}', JSON.stringify(data));" +
                "});"
            prevScripts + script
        }
    }

    // Generates the HTML tag of the given type with the provided content
    internal fun formHTMLTag(type: TagType, src: String, content: String, playerType:PlayerType, useContentOnlyDomain: Boolean): String {
        return when (type) {
            TagType.titleTag -> "<title>$content</title>"
            TagType.h1Tag -> "<h1>$content</h1>"
            TagType.pTag -> "<pTag>$content</pTag>"
            TagType.divTag -> "<divTag>$content</divTag>"
            // An empty src gives an inline script. Otherwise the script loads from src and content
            // sits inside the tag.
            TagType.genericScriptTag -> if (src.isEmpty()) "<script>$content</script>" else """<script src="$src">$content</script>"""
            // Creates the global named by the player prefix with an empty cmd array before the
            // loader script at content runs, so the render tag's cmd.push has an array to push
            // onto. It also sets the body margin to zero.
            TagType.playerScriptTag -> """<script>window.${playerType.prefix(useContentOnlyDomain)}={},window.${playerType.prefix(useContentOnlyDomain)}.cmd=[]; document.body.style.margin = 0;</script><script type="text/javascript" src="$content"></script>"""
            // The script id matches the render target ConnatixAndroidSDK. content is put in
            // without quotes as the argument to the prefix function, so it must be a JavaScript
            // expression.
            TagType.renderScriptTag -> {
                // On error the callback returns before anything is assigned, so window.player
                // stays unset and playerRendered is never sent. Elements forwards videoStarted
                // data as a JSON string, Playspace forwards contentStart data unchanged, and both
                // report EventType.VIDEO_STARTED. Any other player type registers no start
                // listener.
                val onRender = "function(error, api){" +
                    "if(error){return;} window.player = api; " +

                    // js callback on video start event from player
                    (if (playerType == PlayerType.ELEMENTS)
                        "window.player.on('videoStarted', function(data) {window.androidSDKInterface.getPlayerEvent('${EventType.VIDEO_STARTED.value}', JSON.stringify(data));});"
                    else if (playerType == PlayerType.PLAYSPACE)
                        "window.player.on('contentStart', function(data) {window.androidSDKInterface.getPlayerEvent('${EventType.VIDEO_STARTED.value}', data);});"
                    else
                        "") +

                    "window.androidSDKInterface.playerIsRendered('playerRendered'); " +
                    // js callbacks for external ad service events
                    makeExternalServiceListenerScript() +
                    "}"
                """<script id="ConnatixAndroidSDK">${playerType.prefix(useContentOnlyDomain)}.cmd.push(function(){${playerType.prefix(useContentOnlyDomain)}($content).render('ConnatixAndroidSDK', $onRender);});</script>"""
            }
        }
    }

    /**
     * The two modes differ only in where html.script goes: in scriptInHeader it comes before the
     * viewport meta that closes head, and in scriptInBody it comes after the body content, just
     * before </body>.
     */
    internal fun getHTMLCode(html: HTMLStruct): String {
        return when(html.mode) {
            Mode.scriptInHeader -> {
                println("header")
                val start = "<!DOCTYPE html><html><head>"
                val content = html.headerContent
                val scr = html.script
                val meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"></head><body>"
                val body = html.bodyContent
                val end = "</body></html>"
                return StringBuilder().append(start).append(content).append(scr).append(meta).append(body).append(end).toString()
            }
            Mode.scriptInBody -> {
                println("body")
                val start = "<!DOCTYPE html><html><head>"
                val content = html.headerContent
                val meta = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, minimum-scale=1, user-scalable=no\"></head><body>"
                val body = html.bodyContent
                val scr = html.script

                val end = "</body></html>"
                return StringBuilder().append(start).append(content).append(meta).append(body).append(scr).append(end).toString()
            }
        }
    }
}
