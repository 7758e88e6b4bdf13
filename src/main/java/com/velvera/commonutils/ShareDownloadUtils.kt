/*
 * Saves or shares media given either as a data URI or as a regular URL. For a data URI, the string
 * is split at the first comma, the MIME type is read from the header, the payload is
 * Base64-decoded and a file extension is picked from the MIME type. downloadMedia writes those
 * bytes into Downloads, through MediaStore on Android 10 and up or a public directory below that.
 * shareMedia writes them to the cache directory and shares them through a FileProvider URI. Plain
 * URLs go to DownloadManager or are shared as text.
 */
package com.velvera.commonutils

import android.app.DownloadManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import logging.Logger2

object ShareDownloadUtils {

  fun downloadMedia(context: Context, url: String) {
    // With limit = 2, commas inside the payload stay in the data part. A URL with no comma throws
    // IllegalArgumentException.
    if (url.startsWith("data:", ignoreCase = true)) {
      // Handle data URI
      val (meta, base64Data) = url.split(",", limit = 2).takeIf { it.size == 2 }
        ?: throw IllegalArgumentException("Invalid data URI")

      // Example: a header "data:image/png;base64" gives "image/png". An empty type before ";"
      // falls back to application/octet-stream.
      val mimeType = meta.substringAfter("data:", "").substringBefore(";").ifBlank { "application/octet-stream" }
      val bytes = Base64.decode(base64Data, Base64.DEFAULT)

      // The platform map is tried first. The substring checks run only when it has no extension,
      // so "image/jpg" still yields "jpg" and anything unmatched gets "bin".
      val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: when {
        mimeType.contains("png") -> "png"
        mimeType.contains("jpeg") || mimeType.contains("jpg") -> "jpg"
        mimeType.contains("webp") -> "webp"
        else -> "bin"
      }

      val fileName = "image_${System.currentTimeMillis()}.$ext"

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Use MediaStore API for Android 10+
        val values = ContentValues().apply {
          put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
          put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
          put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
          // IS_PENDING = 1 keeps the entry hidden from other apps while the bytes are written.
          put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
          ?: throw IllegalStateException("Failed to create download entry")

        resolver.openOutputStream(uri)?.use { out ->
          out.write(bytes)
        }

        // The values are cleared so that the update changes only IS_PENDING, which publishes the
        // finished file.
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
      } else {
        // Use public directory for Android 9 and below
        val downloadsDir =
          Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Before Android 10 the file is written straight into the public Downloads folder, which
        // is created if it's absent.
        if (!downloadsDir.exists()) downloadsDir.mkdirs()

        val outFile = File(downloadsDir, fileName)
        FileOutputStream(outFile).use { it.write(bytes) }

        // Notify media scanner
        MediaScannerConnection.scanFile(
          context,
          arrayOf(outFile.absolutePath),
          arrayOf(mimeType),
          null
        )
      }

      // The toast is shown for data URIs only. Regular downloads report through the
      // DownloadManager notification.
      Toast.makeText(context, "Saved to Downloads", Toast.LENGTH_SHORT).show()
    } else {
      // Handle regular URLs using DownloadManager
      val downloadManager = ContextCompat.getSystemService(context, DownloadManager::class.java) ?: return
      val uri = Uri.parse(url)
      val requestFileName = uri.lastPathSegment?.substringAfterLast('/')
        ?.takeIf { it.isNotBlank() }
        ?: "download_${System.currentTimeMillis()}"

      val request = DownloadManager.Request(uri).apply {
        setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        setTitle(requestFileName)
        setDescription("Downloading file…")
        setAllowedOverMetered(true)
        setAllowedOverRoaming(true)
        setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, requestFileName)
      }

      // The download id returned by enqueue is dropped, so completion isn't tracked here.
      downloadManager.enqueue(request)
    }
  }

  fun shareMedia(context: Context, url: String) {
    // For data URIs, we need to share as file
    if (url.startsWith("data:", ignoreCase = true)) {
      val (meta, base64Data) = url.split(",", limit = 2).takeIf { it.size == 2 }
        ?: throw IllegalArgumentException("Invalid data URI")

      val mimeType = meta.substringAfter("data:", "").substringBefore(";").ifBlank { "application/octet-stream" }
      val bytes = Base64.decode(base64Data, Base64.DEFAULT)

      val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) ?: when {
        mimeType.contains("png") -> "png"
        mimeType.contains("jpeg") || mimeType.contains("jpg") -> "jpg"
        mimeType.contains("webp") -> "webp"
        else -> "bin"
      }

      // The file goes into cacheDir. Other apps reach it only through the content URI built below.
      val file = File(context.cacheDir, "shared_${System.currentTimeMillis()}.$ext")
      FileOutputStream(file).use { it.write(bytes) }

      Logger2.debug("context.packageName = ${context.packageName}")
      // The authority is the package name plus ".provider". It must match a FileProvider declared
      // in the manifest whose paths cover cacheDir, or getUriForFile throws
      // IllegalArgumentException.
      val fileUri = FileProvider.getUriForFile(
        context,
        "${context.packageName}.provider",
        file
      )

      val shareIntent = Intent(Intent.ACTION_SEND).apply {
        type = mimeType
        putExtra(Intent.EXTRA_STREAM, fileUri)
        // The read grant lets the chosen app open the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
      }

      context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    } else {
      // Regular URL
      val shareIntent = Intent(Intent.ACTION_SEND).apply {
        // The URL itself is shared as text, not the media it points to.
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, url)
      }
      context.startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }
  }
}
