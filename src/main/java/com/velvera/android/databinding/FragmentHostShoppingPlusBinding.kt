package com.velvera.android.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.google.android.material.appbar.AppBarLayout
import com.velvera.android.R

/** The views of R.layout.fragment_host_shopping_plus (the Shopping+ host: category icons over the feeds it shows, a sticky promotion below). */
class FragmentHostShoppingPlusBinding(
    private val rootView: CoordinatorLayout,
    val appbar: AppBarLayout,
    val categoryRecyclerView: RecyclerView,
    val fragmentContainerView: FragmentContainerView,
    val promotionContainer: FrameLayout,
    val toolbar: Toolbar
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        /** Binds [view], the layout's root; a missing view fails with its resource name. */
        @JvmStatic
        fun bind(view: View): FragmentHostShoppingPlusBinding {
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            return FragmentHostShoppingPlusBinding(
                view as CoordinatorLayout,
                find(R.id.appbar),
                find(R.id.categoryRecyclerView),
                find(R.id.fragmentContainerView),
                find(R.id.promotionContainer),
                find(R.id.toolbar)
            )
        }
    }
}
