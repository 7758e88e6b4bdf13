/*
 * Inflates the match-up host layout and keeps its root and toolbar.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import com.velvera.android.R

/** The views of the match-up host (R.layout.quiz_matchup_flow_host_fragment). */
class QuizMatchUpFlowHostFragmentBinding(private val rootView: View, val toolbar: Toolbar) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attachToParent is passed straight to the inflater rather than being applied after
         * inflation.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): QuizMatchUpFlowHostFragmentBinding {
            val root = inflater.inflate(R.layout.quiz_matchup_flow_host_fragment, parent, attachToParent)
            // The toolbar is looked up by id with no null check of its own.
            return QuizMatchUpFlowHostFragmentBinding(root, root.findViewById(R.id.toolbar))
        }
    }
}
