/*
 * Carries the arguments of the trivia result screen: a Bundle wrapper whose nullable properties
 * are read from that bundle by delegation, plus a Parcelable result record for each player. The
 * fragment builds this wrapper lazily from its arguments and reads from it the quiz title, both
 * results, and the post and room identifiers.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import app.bundle.BundleProperty

@StabilityInferred(parameters = 0)
class QuizRoomTriviaResultArguments(bundle: Bundle) : BundleProperty(bundle) {
    val quizTitle: String? by bundle
    val userResult: TriviaResult? by bundle
    val opponentResult: TriviaResult? by bundle
    val buzzId: Long? by bundle
    val buzzSlug: String? by bundle
    val roomId: Long? by bundle

    /**
     * Starts from an empty Bundle, so none of the values above are set until the bundle is filled.
     */
    constructor(): this(Bundle())

    @StabilityInferred(parameters = 0)
    data class TriviaResult(
        val displayName: String,
        val avatarUrl: String,
        val title: String,
        val attribution: String?,
        val description: String?,
        val scorePercentage: Int,
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        // The write order here must match the read order in createFromParcel, because Parcel
        // fields have no names. Swapping two writes would shift every later field.
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(displayName)
            out.writeString(avatarUrl)
            out.writeString(title)
            out.writeString(attribution)
            out.writeString(description)
            out.writeInt(scorePercentage)
        }

        class TriviaResultCreator : Parcelable.Creator<TriviaResult> {
            /**
             * The first three strings are required and unwrapped with !!, so a parcel holding null
             * in any of them throws NullPointerException. Attribution and description may come
             * back null.
             */
            override fun createFromParcel(parcel: Parcel): TriviaResult {
                return TriviaResult(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<TriviaResult?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TriviaResult> = TriviaResultCreator()
        }
    }
}
