package com.velvera.toolkit.networking;

import apiconfig.ServerSettings;

/**
 * The server environments the debug settings choose from, in the order of their list (server_entries): local,
 * stage, production. Each one's base URL is the server setting ({@link ServerSettings}), read when the class loads.
 */
public enum Environment {
    LOCAL,
    STAGE,
    PRODUCTION;

    public final String BASE_URL = ServerSettings.getBaseUrl();

    /** The environment of a row of the debug settings' server list. */
    public static Environment getEnvironmentWithPosition(int position) {
        return values()[position];
    }
}
