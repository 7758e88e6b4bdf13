/*
 * Presenter for a related-topics cell that shows one chip per topic inside a ConstraintLayout
 * Flow. Bind drops repeated names and blank names and sorts the rest. It then rebuilds all chips
 * when any topic lacks a chip in this cell's root; otherwise the existing chips stay. chipsById is
 * one map shared by every cell this presenter binds, and each chip's click goes through an
 * ItemClickListener built from this presenter and that chip's topic.
 */
package com.velvera.android.detail.cells;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.detail.buzz.RelatedTopicClickHandler;
import com.velvera.commonutils.StringKtKt;
import com.google.android.material.chip.Chip;

import app.veltador.cells.ItemClickListener;
import app.feed.Presenter;
import app.ui3.ViewExtensionsKt;
import app.util.AndroidUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 0)
public final class RelatedTopicsDelegate extends Presenter {
    public RelatedTopicClickHandler clickHandler;
    /**
     * Maps topic id to chip container for the chips built last. It is cleared and refilled as a
     * whole on each rebuild, so it only ever describes one cell's root.
     */
    public final LinkedHashMap chipsById = new LinkedHashMap<>();

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new FlowViewHolder(AndroidUtils.inflateView(parent, R.layout.cell_related_topics));
    }

    @Override
    public final void bind(RecyclerView.ViewHolder cell, Object item) {
        FlowViewHolder holder = (FlowViewHolder) cell;
        RelatedTopicsCellModel model = (RelatedTopicsCellModel) item;
        // A null model or an empty topic list leaves the existing chips untouched.
        if (model == null) {
            return;
        }
        ArrayList topics = model.getTopics();
        if (topics.isEmpty()) {
            return;
        }
        // Keep the first topic of each name, then drop blank names.
        ArrayList distinctTopics = new ArrayList();
        HashSet seenNames = new HashSet();
        Iterator it = topics.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object topic = it.next();
            // HashSet.add returns false for a repeated name; for example, [A(id 1), A(id 2), B]
            // keeps A(id 1) and B.
            if (seenNames.add(((RelatedTopicsCellModel.Topic) topic).getName())) {
                distinctTopics.add(topic);
            }
        }
        ArrayList namedTopics = new ArrayList();
        Iterator distinctIterator = distinctTopics.iterator();
        while (true) {
            if (!distinctIterator.hasNext()) {
                break;
            }
            Object candidate = distinctIterator.next();
            if (StringKtKt.isNotBlank(((RelatedTopicsCellModel.Topic) candidate).getName())) {
                namedTopics.add(candidate);
            }
        }
        // Sorted with the pd.LambdaFunction(1) comparator; this order is the order in which chips
        // are added to the Flow.
        List<RelatedTopicsCellModel.Topic> sortedTopics = CollectionsKt.sortedWith(namedTopics, new pd.LambdaFunction(1));
        // If every topic was a duplicate or blank, nothing is rebuilt and the old chips stay.
        if (sortedTopics.isEmpty()) {
            return;
        }
        // The chips are rebuilt only when a topic has no chip in this cell yet.
        for (RelatedTopicsCellModel.Topic topic : sortedTopics) {
            // A rebuild is needed when a topic's id has no chip, or its chip's parent is not this
            // root, for example a chip built for another cell through the shared map. A chip for a
            // topic no longer in the list does not trigger a rebuild.
            if (!this.chipsById.keySet().contains(topic.getId())
                    || ((View) this.chipsById.get(topic.getId())).getParent() != holder.getRootView()) {
                this.chipsById.clear();
                View view = holder.getRootView();
                Flow flow = (Flow) ViewBindings.findChildViewById(view, R.id.flow);
                // Each binding check throws a NullPointerException naming the missing id if the
                // layout lacks flow, title or top_gradient.
                if (flow == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.flow)));
                }
                ConstraintLayout root = (ConstraintLayout) view;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.title);
                if (textView == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.title)));
                }
                View findChildViewById = ViewBindings.findChildViewById(view, R.id.top_gradient);
                if (findChildViewById == null) {
                    throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.top_gradient)));
                }
                // Walks children from last to first, so removing one does not shift the indexes
                // still to visit; each old chip container is removed from both the Flow and the
                // root.
                for (int i = root.getChildCount() - 1; i >= 0; i--) {
                    View child = root.getChildAt(i);
                    if (child.findViewById(R.id.chip) != null) {
                        flow.removeView(child);
                        root.removeView(child);
                    }
                }
                for (RelatedTopicsCellModel.Topic chipTopic : sortedTopics) {
                    View chipView = LayoutInflater.from(view.getContext()).inflate(R.layout.cell_related_topics_chip, root, false);
                    Chip chip = (Chip) ViewBindings.findChildViewById(chipView, R.id.chip);
                    if (chip == null) {
                        throw new NullPointerException("Missing required view with ID: ".concat(chipView.getResources().getResourceName(R.id.chip)));
                    }
                    ConstraintLayout chipContainer = (ConstraintLayout) chipView;
                    // A generated id is needed because the Flow tracks its referenced views by id,
                    // and each chip container needs its own.
                    chipContainer.setId(View.generateViewId());
                    chip.setText(chipTopic.getName());
                    ViewExtensionsKt.setDebouncedClickListener(chip, new ItemClickListener(this, chipTopic));
                    this.chipsById.put(chipTopic.getId(), chipContainer);
                    root.addView(chipContainer);
                    flow.addView(chipContainer);
                }
                // One rebuild covers every topic, so the outer loop stops here.
                return;
            }
        }
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder cell) {
        FlowViewHolder holder = (FlowViewHolder) cell;
    }
}
