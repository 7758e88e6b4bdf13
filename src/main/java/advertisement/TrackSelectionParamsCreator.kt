package advertisement

import android.os.Bundle

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.media3.common.Bundleable
import androidx.media3.common.TrackSelectionParameters

import com.google.android.material.textfield.TextInputLayout

import kotlin.jvm.internal.Intrinsics

class TrackSelectionParamsCreator : Bundleable.Creator<Bundleable>, TextInputLayout.e {
    override fun fromBundle(bundle: Bundle): Bundleable {
        return TrackSelectionParameters.fromBundle(bundle)
    }

    companion object {
        /**
         * Returns twice the quotient of [dividend] and [divisor], plus [addend].
         */
        @JvmStatic
        fun doubledQuotientPlus(dividend: Int, divisor: Int, addend: Int): Int {
            // Integer division truncates toward zero, and a zero divisor throws
            // ArithmeticException. For example, (7, 2, 1) gives 3 + 3 + 1 = 7.
            val quotient = dividend / divisor
            return quotient + quotient + addend
        }

        /**
         * Fails with [paramName] when [info] is null, else names it [name] and returns its properties.
         */
        @JvmStatic
        fun nameInspectorInfo(info: InspectorInfo?, paramName: String, name: String): ValueElementSequence {
            // Throws, naming paramName, when info is null, so the !! below cannot fail.
            Intrinsics.checkNotNullParameter(info, paramName)
            val inspectorInfo = info!!
            inspectorInfo.name = name
            return inspectorInfo.properties
        }
    }
}
