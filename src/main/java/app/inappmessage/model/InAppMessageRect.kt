package app.inappmessage.model

import java.io.Serializable

/** An in-app message's margins, each a percentage of the screen (columns START, TOP, END, BOTTOM). */
data class InAppMessageRect(val left: Int, val top: Int, val right: Int, val bottom: Int) : Serializable
