/*
 * Builds a logout request as a string map with keys action and api_client, whose values default to
 * logout and android.
 */
package com.velvera.services.models.auth

data class Logout(val action: String = "logout", val api_client: String = "android") {
  fun toMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    map[ACTION] = action
    map[API_CLIENT] = api_client
    return map
  }

  companion object {
    private const val ACTION = "action"
    private const val API_CLIENT = "api_client"
  }
}
