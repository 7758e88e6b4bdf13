package com.velvera.common.ui.holder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velvera.toolkit.content.FlowItem;

/**
 * A card of a spice-rack list: it is filled from one flow item and reports what the user does on
 * it to the card event listener its adapter hands it.
 */
public abstract class SpicyViewHolder extends RecyclerView.ViewHolder {

    private Object cardEventListener;

    public SpicyViewHolder(View view) {
        super(view);
    }

    public abstract void populateFrom(FlowItem flowItem);

    public Object getCardEventListener() {
        return cardEventListener;
    }

    public void setCardEventListener(Object cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    protected String getString(int resId) {
        return itemView.getContext().getString(resId);
    }

    /** Shows the text (as HTML when asked); no text hides the view. */
    protected void setText(TextView view, String text, boolean isHtml) {
        if (view == null) {
            return;
        }
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(isHtml ? Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY) : text);
        }
    }
}
