package com.quadator.connatixplayersdk.internal.managers

/** The HTML tags HTMLFactory.formHTMLTag can build. */
internal enum class TagType {
    titleTag,
    h1Tag,
    pTag,
    divTag,
    genericScriptTag,
    playerScriptTag,
    renderScriptTag
}
