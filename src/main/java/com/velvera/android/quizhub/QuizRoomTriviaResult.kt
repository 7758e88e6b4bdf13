/*
 * Provides a navigation route that carries a Bundle and can be parcelled. Only the bundle is
 * written, and the creator rebuilds the route from that bundle alone.
 */
package com.velvera.android.quizhub

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.velvera.common.ui.navigation.Route

@StabilityInferred(parameters = 0)
class QuizRoomTriviaResult(
    val bundle: Bundle
) : Route(), Parcelable {

    /**
     * Only the bundle is written, so any state held in Route is not carried across the parcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeBundle(bundle)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, where Android's parceling looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<QuizRoomTriviaResult> = ParcelableCreator()
    }

    class ParcelableCreator : Parcelable.Creator<QuizRoomTriviaResult> {
        /**
         * The bundle is read with this class's loader, and the non-null assertion throws if the
         * parcel held a null bundle.
         */
        override fun createFromParcel(parcel: Parcel) =
            QuizRoomTriviaResult(
                bundle = parcel.readBundle(QuizRoomTriviaResult::class.java.classLoader)!!
            )

        override fun newArray(size: Int) = arrayOfNulls<QuizRoomTriviaResult>(size)
    }
}
