package app.ats.helper

import app.logging2.logFine
import app.logging2.logInfo
import app.logging2.logWarning
import app.selmemex.network.ApiServiceFactory
import app.preferences.PreferenceStore
import com.android.billingclient.api.m0
import com.selmemex.ats.model.Configuration
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import retrofit2.Response

/**
 * Manages the retrieval and handling of configuration data from a remote data source.
 *
 * This class fetches the configuration from a remote source, handles error cases (such as forbidden
 * access, not found, etc.), and persists the retrieved configuration for later use. If the
 * configuration is outdated, it will be refreshed. If the fetched configuration fails, the
 * last-good configuration can be used as a fallback.
 *
 * @property configuration The current cached configuration.
 * @property api The API service used to fetch the configuration.
 * @property repository The repository responsible for storing and retrieving configuration data.
 * @property storage The storage for saving configuration-related metadata (e.g., timestamps).
 */
public open class ConfigFetcher(
  private val api: ApiServiceFactory,
  private val repository: m0,
  private val storage: PreferenceStore?,
) {
  var configuration: Configuration? = null

  /**
   * Fetches the configuration and handles the response code.
   *
   * @return `false` if the server answered with 403 or 404, `true` otherwise.
   */
  public suspend fun fetchConfiguration(): Boolean {
    logInfo(this, "Fetching configuration...")
    return try {
      val response = api.configurationService.getConfiguration("2.5.0")

      logFine(this, "Configuration fetched: $response")

      when (response.code()) {
        HttpURLConnection.HTTP_FORBIDDEN -> onForbidden()
        HttpURLConnection.HTTP_NOT_FOUND -> onNotFound()
        HttpURLConnection.HTTP_OK -> onResponse(response)
        else -> onUnknownResponse()
      }
    } catch (exception: Exception) {
      logWarning(this, "Fetching configuration error. $exception")
      // Any exception, network failures included, falls back to the stored configuration and still
      // reports success.
      onUnknownResponse()
    }
  }

  /**
   * Fetches the configuration if the server has a newer one, otherwise loads the stored one when
   * nothing is cached yet.
   */
  public suspend fun refreshConfiguration(): Boolean {
    // When the Last-Modified dates cannot be compared, this path fetches rather than skipping.
    return if (isConfigurationOutdated()) {
      fetchConfiguration()
    } else {
      logFine(this,"Configuration is up to date, no need to fetch it.")
      // An already cached configuration is kept; the repository is read only when nothing is
      // cached.
      if (configuration == null) configuration = repository.c()
      true
    }
  }
  /**
   * Handles the case when the fetched response is unknown or invalid.
   *
   * @return `true` to indicate success.
   */
  private suspend fun onUnknownResponse(): Boolean {
    useLastGoodConfiguration()
    return true
  }

  /**
   * Uses the last known good configuration as a fallback if the current configuration cannot be
   * fetched.
   *
   * @return The last good configuration.
   */
  private suspend fun useLastGoodConfiguration(): Configuration? {
    logFine(
      this,
      "Fetching configuration failed with error response, use last good configuration."
    )

    val configuration = repository.c()

    this.configuration = configuration
    repository.e(configuration)

    return configuration
  }

  /**
   * Compares the server's Last-Modified date with the stored one.
   *
   * @return `true` if the server configuration is newer or the dates cannot be compared.
   */
  public open suspend fun isConfigurationOutdated(): Boolean {
    logFine(this, "Checking if new configuration should be downloaded.")
    return try {
      val response = api.configurationService.deleteConfiguration("2.5.0")
      val localLastModified =
        storage?.let { PreferenceStore.readString(it.sdkPreferences, "ConfigLastModified") }
      val serverDate = response.headers()["Last-Modified"]

      // If either the stored or the server date is missing, the configuration counts as outdated
      // and a fetch follows.
      if (localLastModified != null && serverDate != null) {
        val serverFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.getDefault())
        val serverModifiedDate = Calendar.getInstance(serverFormat.timeZone)
        // A date that does not match the pattern throws, lands in the catch, and is treated as
        // outdated.
        serverModifiedDate.time = serverFormat.parse(serverDate)

        val localFormat = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.getDefault())
        val localModifiedDate = Calendar.getInstance(localFormat.timeZone)
        localModifiedDate.time = localFormat.parse(localLastModified)

        // Only a strictly newer server date triggers a fetch; equal dates count as up to date.
        serverModifiedDate.after(localModifiedDate)
      } else {
        true
      }
    } catch (e: Exception) {
      logWarning(this, "Error while parsing configuration last modified date. ${e.message}")
      true
    }
  }

  private suspend fun onForbidden(): Boolean {
    logWarning(this, "Response code 403: Configuration authorization error.")
    useLastGoodConfiguration()

    // A 403 still loads the fallback, but the caller receives false.
    return false
  }

  private suspend fun onNotFound(): Boolean {
    logWarning(this, "Response code 404: Configuration not found.")
    useLastGoodConfiguration()

    return false
  }

  private suspend fun onResponse(response: Response<Configuration>): Boolean {
    // A missing body is stored as a null configuration, replacing any cached one.
    val configuration = response.body()
    this.configuration = configuration

    repository.e(configuration)

    storage?.let { store ->
      // Without a Last-Modified header the current time is stored instead.
      val lastModified =
        response.headers()["Last-Modified"]
          ?: run {
            val date = Calendar.getInstance()
            val sdf = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.getDefault())
            // Formats in GMT so the stored value has the same shape as an HTTP Last-Modified
            // header.
            sdf.timeZone = TimeZone.getTimeZone("GMT")
            sdf.format(date.time)
          }
      // apply writes asynchronously, so a read right after this call may still see the old value.
      store.sdkPreferences?.edit()?.putString("ConfigLastModified", lastModified)?.apply()
    }

    return true
  }
}
