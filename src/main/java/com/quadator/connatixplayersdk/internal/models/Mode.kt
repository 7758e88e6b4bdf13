package com.quadator.connatixplayersdk.internal.models

/** Where HTMLFactory places the player script: in the head or at the end of the body. */
enum class Mode {
    scriptInHeader,
    scriptInBody
}
