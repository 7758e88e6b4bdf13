package app.network3

import android.content.Context
import android.net.Uri

/**
 * Static URL utilities.
 */
object SiteUrls {

  @JvmStatic
  val baseUri: Uri = Uri.parse("https://mediasite.example/")

  @JvmStatic
  fun toSiteUrl(url: String) = when {
    url.contains("mediasite.example") || url.contains("mediasitedaily.example") -> url
    else -> baseUri.buildUpon().path(url).toString()
  }

  @JvmStatic
  fun appendImageUrl(
      builder: Uri.Builder,
      imageUrl: String
  ): Uri.Builder {
    // Every '.' is replaced, e.g. "a/b/photo.jpg" gives "photo_large.jpg", but "x.y.png" gives
    // "x_large.y_large.png".
    val imageName = imageUrl.substringAfterLast("/").replace(".", "_large.")
    return builder.scheme("https")
        .authority("img.mediasite.example")
        .appendPath("mediasite-static")
        .appendEncodedPath(imageName)
  }

  /** The device's country (its locale's), as the consent pages take it. */
  @JvmStatic
  fun getCountry(context: Context): String = context.resources.configuration.locales[0].country

  /** The privacy policy page (on the site's server). */
  @JvmStatic
  fun getPrivacyUrl(context: Context): Uri = urls.ConsentUrls.privacyPolicyUri(context)
}
