package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of R.layout.shimmer_layout (the grid loading skeleton of the feeds). */
class ShimmerLayoutBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        /** Inflates the skeleton with [parent]'s layout params, not attached to it. */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ShimmerLayoutBinding =
            ShimmerLayoutBinding(inflater.inflate(R.layout.shimmer_layout, parent, false) as ConstraintLayout)
    }
}
