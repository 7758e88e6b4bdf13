/*
 * Presenter for expandable FAQ cells. createViewHolder inflates the cell, checks that its required
 * child views exist and enables animated size changes on the cell layout. bind then fills the
 * title and info text and installs a debounced click listener on that same layout.
 */
package app.faq;

import android.animation.LayoutTransition;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.feed.Presenter;
import app.ui3.ViewExtensionsKt;
import app.viewbinding.CellFaqBinding;

import com.velvera.android.R;

import data.faq.FAQModel;

@StabilityInferred(parameters = 1)
public final class FaqAdapter extends Presenter {
	@Override
	public final void bind(final RecyclerView.ViewHolder viewHolder, Object faqItem) {
		final ExpandableCellViewHolder faqViewHolder = (ExpandableCellViewHolder) viewHolder;
		final FAQModel.FAQ item = (FAQModel.FAQ) faqItem;
		// A null item leaves whatever text a reused holder showed before.
		if (item == null) {
			return;
		}
		faqViewHolder.title.setText(item.getTitle());
		faqViewHolder.subtitle.setText(item.getInfo());
		final SectionClickListener debouncedClickListener = new SectionClickListener(faqViewHolder, 0);
		ViewExtensionsKt.setDebouncedClickListener(faqViewHolder.layout, debouncedClickListener);
	}

	@Override
	public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
		// The cell is inflated without attaching it to the parent, since the recycler view adds
		// the item itself.
		final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cell_faq, viewGroup, false);
		// Id of the child view currently looked up, reported if it is missing
		int missingId = R.id.arrow;
		// Children are checked in the order arrow, info, title, and missingId names the first one
		// that is missing; for example, if the arrow is found but info is absent, the info id is
		// reported.
		final ImageView arrowView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.arrow);
		if (arrowView != null) {
			missingId = coil.base.R.id.info;
			final TextView infoView = (TextView) ViewBindings.findChildViewById(inflate, coil.base.R.id.info);
			if (infoView != null) {
				// The root must be a ConstraintLayout, or this cast throws ClassCastException.
				final ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
				missingId = coil.base.R.id.title;
				final TextView titleView = (TextView) ViewBindings.findChildViewById(inflate, coil.base.R.id.title);
				if (titleView != null) {
					final CellFaqBinding cellFaqBinding = new CellFaqBinding(constraintLayout, arrowView, infoView, constraintLayout, titleView);
					final ExpandableCellViewHolder viewHolder = new ExpandableCellViewHolder(cellFaqBinding);
					final LayoutTransition layoutTransition = new LayoutTransition();
					// Animations last 300 ms. Type 4 is LayoutTransition.CHANGING, which is off by
					// default and animates layout changes that are not caused by adding or
					// removing views.
					layoutTransition.setDuration(300L);
					layoutTransition.enableTransitionType(4);
					viewHolder.layout.setLayoutTransition(layoutTransition);
					return viewHolder;
				}
			}
		}
		// Reached only when a lookup returned null; the message carries the full resource name of
		// that id.
		throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
	}

	@Override
	public final void onViewRecycled(RecyclerView.ViewHolder holder) {
		final ExpandableCellViewHolder faqHolder = (ExpandableCellViewHolder) holder;
	}
}
