/*
 * Carries login credentials and turns them into a string map keyed password, api_client and
 * username; api_client defaults to android.
 */
package com.velvera.services.models.auth

data class Email(val username: String, val password: String, val api_client: String = "android") {
  fun toMap(): HashMap<String, String> {
    val map = HashMap<String, String>()
    map[PASSWORD] = password
    map[API_CLIENT] = api_client
    map[USERNAME] = username
    return map
  }

  companion object {
    private const val PASSWORD = "password"
    private const val API_CLIENT = "api_client"
    private const val USERNAME = "username"
  }
}
