/*
 * Debug messages are written only when the tag is short enough and Android reports debug logging
 * as enabled for it, while the null-bundle error is always written. Every message passes through
 * formatMessage, which applies any format arguments and then the optional prefix.
 */
package cast.internal;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class CastLogger {
   @NonNull
   public final String tag;
   /**
    * This field is not final and is not set here; a null or empty value means no prefix is added.
    */
   public String prefix;
   public final boolean tagValid;

   public CastLogger(@NonNull String tag) {
      util.Checks.checkNotEmpty(tag, "The log tag cannot be null or empty.");
      this.tag = tag;
      // Debug output is only written for tags of at most 23 characters.
      this.tagValid = tag.length() <= 23;
   }

   public final void logWithException(@NonNull Exception e, @NonNull String message, @NonNull Object... args) {
      // Level 3 is Log.DEBUG.
      if (this.tagValid && Log.isLoggable(this.tag, 3)) {
         Log.d(this.tag, this.formatMessage(message, args), e);
      }
   }

   public final void log(@NonNull String message, @NonNull Object... args) {
      if (this.tagValid && Log.isLoggable(this.tag, 3)) {
         Log.d(this.tag, this.formatMessage(message, args));
      }
   }

   public final void logNullBundleError(@NonNull Object... args) {
      Log.e(this.tag, this.formatMessage("Bundle is null", args));
   }

   @NonNull
   public final String formatMessage(@NonNull String message, @NonNull Object... args) {
      // With no arguments the message is used as is, so a literal % in it is not treated as a
      // format specifier.
      if (args.length != 0) {
         message = String.format(Locale.ROOT, message, args);
      }

      if (!TextUtils.isEmpty(this.prefix)) {
         String prefix = String.valueOf(this.prefix);
         String text = String.valueOf(message);
         // For example, prefix "[a] " and message "x" give "[a] x", while an empty message gives a
         // copy of the prefix alone.
         message = text.length() != 0 ? prefix.concat(text) : new String(prefix);
      }

      return message;
   }
}
