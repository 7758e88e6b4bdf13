/*
 * Creates the shared ApiConfiguration instance when it is still null, otherwise keeps the existing
 * one.
 */
package notification.push

import config.ApiConfiguration

suspend fun initConfig(token: String?) {
    if (ApiConfiguration.instance == null) ApiConfiguration.instance = ApiConfiguration()
    ApiConfiguration.instance as ApiConfiguration
}
