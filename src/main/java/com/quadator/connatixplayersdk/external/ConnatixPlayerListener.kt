package com.quadator.connatixplayersdk.external

interface ConnatixPlayerListener {

    /**
     * Called for each event received from the player.
     *
     */
    fun receivedConnatixEvent(event: PlayerEvent)

    /**
     * Receives the player's HTML string.
     *
     */
    fun receivedHTMLString(html: String) {
        // Implementation is optional
    }

    /**
     * The default body does nothing, so implementers may ignore connection changes.
     */
    fun onConnectionChange(isConnected: Boolean) {
        // Implementation is optional
    }

}
