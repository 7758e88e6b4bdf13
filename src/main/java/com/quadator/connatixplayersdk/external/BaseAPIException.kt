/*
 * Defines the closed set of exceptions that the public player API raises when a player JavaScript
 * call fails, a result cannot be cast, or a quality request hits an image story. Each subclass
 * holds the inputs of the failed call, plus either the console message or a caught exception. The
 * base class maps the concrete subclass to a numeric code and builds a readable message from those
 * fields. The class is sealed, so both when expressions are exhaustive without an else, and any
 * new subclass needs a branch in each. Reading message also logs it under the tag passed at
 * construction.
 */
package com.quadator.connatixplayersdk.external

import com.quadator.connatixplayersdk.internal.LogLevel
import com.quadator.connatixplayersdk.internal.Logger

/**
 * Custom Exception types for public API exceptions
 *
 * @see [BaseAPIException.message]
 */
public sealed class BaseAPIException(
    private val logTag: String
) : Exception() {

    /**
     * Codes run from 900 to 916 in declaration order, one per subclass, and no two subclasses
     * share a value; for example, a GetVolumeJSError yields 915.
     */
    public val code: Int
        get() {
            return when (this) {
                is PlayJSError -> 900
                is PauseJSError -> 901
                is SetVolumeJSError -> 902
                is SetQualityJSError -> 903
                is GetQualityJSError -> 904
                is GetQualityCastError -> 905
                is GetQualityPlayspaceImageStoryError -> 906
                is DisableAdvertisingJSError -> 907
                is EnableAdvertisingJSError -> 908
                is SetMacrosJSError -> 909
                is SetPreRollBreak -> 910
                is SetPostRollBreak -> 911
                is AddFriendlyObstructionError -> 912
                is RemoveFriendlyObstructionError -> 913
                is UpdateConnectionTypeJSError -> 914
                is GetVolumeJSError -> 915
                is GetVolumeCastError -> 916
            }
        }

    override val message: String
        get() {
            // A null consoleMessage is interpolated as the word null; for example,
            // SetVolumeJSError with volume 0.5 and no console message gives "Error setting player
            // volume to 0.5: null".
            val msg = when (this) {
                is PlayJSError -> "Error setting the player to \"play\" state: $consoleMessage"
                is PauseJSError -> "Error setting the player to \"pause\" state: $consoleMessage"
                is SetVolumeJSError -> "Error setting player volume to $volume: $consoleMessage"
                is SetQualityJSError -> "Error setting video quality to $quality: $consoleMessage"
                is GetQualityJSError -> "Error getting video quality: $consoleMessage"
                is GetQualityCastError -> "Error getting video quality: $exception"
                is GetQualityPlayspaceImageStoryError -> "Error getting video quality. Current Playspace story is of image type, not video"
                is DisableAdvertisingJSError -> "Error disabling advertising: $consoleMessage"
                is EnableAdvertisingJSError -> "Error enabling advertising: $consoleMessage"
                is SetMacrosJSError -> "Error setting custom macros to $macros: $consoleMessage"
                is SetPreRollBreak -> "Error setting pre-roll break to $seconds seconds: $consoleMessage"
                is SetPostRollBreak -> "Error setting pos-troll break to $seconds seconds: $consoleMessage"
                is AddFriendlyObstructionError -> "Error adding friendly obstruction: $exception"
                is RemoveFriendlyObstructionError -> "Error removing friendly obstruction: $exception"
                is UpdateConnectionTypeJSError -> "Error updating connection to $type type: $consoleMessage"
                is GetVolumeJSError -> "Error getting player volume: $consoleMessage"
                is GetVolumeCastError -> "Error getting player volume. Could not cast JavaScript result to Float"
            }
            // This runs on every read of message, including indirect reads through toString, so
            // one exception can be logged at ERROR level more than once.
            Logger.log(LogLevel.ERROR, logTag, msg)
            return msg
        }

    public class PlayJSError(logTag: String, val consoleMessage: String?) : BaseAPIException(logTag)
    public class PauseJSError(logTag: String, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class SetVolumeJSError(logTag: String, val volume: Float, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class SetQualityJSError(logTag: String, val quality: Int, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class GetQualityJSError(logTag: String, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class GetQualityCastError(logTag: String, val exception: Exception) :
        BaseAPIException(logTag)

    /**
     * Carries no extra fields because the message is a fixed sentence about the story type rather
     * than a JavaScript result.
     */
    public class GetQualityPlayspaceImageStoryError(logTag: String) : BaseAPIException(logTag)
    public class DisableAdvertisingJSError(logTag: String, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class EnableAdvertisingJSError(logTag: String, val consoleMessage: String?) :
        BaseAPIException(logTag)

    /**
     * The macros string is echoed verbatim inside the message text.
     */
    public class SetMacrosJSError(
        logTag: String,
        val macros: String,
        val consoleMessage: String?
    ) : BaseAPIException(logTag)

    public class SetPreRollBreak(logTag: String, val seconds: Int, val consoleMessage: String?) :
        BaseAPIException(logTag)

    public class SetPostRollBreak(logTag: String, val seconds: Int, val consoleMessage: String?) :
        BaseAPIException(logTag)

    /**
     * The wrapped exception appears in the message through its string form after the colon.
     */
    public class AddFriendlyObstructionError(logTag: String, val exception: Exception) :
        BaseAPIException(logTag)

    public class RemoveFriendlyObstructionError(logTag: String, val exception: Exception) :
        BaseAPIException(logTag)

    /**
     * The connection type is kept as a raw Int and printed as-is in the message.
     */
    public class UpdateConnectionTypeJSError(
        logTag: String,
        val type: Int,
        val consoleMessage: String?
    ) : BaseAPIException(logTag)

    public class GetVolumeJSError(logTag: String, val consoleMessage: String?) :
        BaseAPIException(logTag)

    /**
     * Unlike GetQualityCastError, the wrapped exception is stored but left out of the message,
     * which uses a fixed sentence about the Float cast.
     */
    public class GetVolumeCastError(logTag: String, val exception: Exception) :
        BaseAPIException(logTag)
}
