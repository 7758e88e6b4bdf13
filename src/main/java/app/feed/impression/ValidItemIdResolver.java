package app.feed.impression;

import com.velvera.android.detail.buzz.VeltaDorAdapter;
import com.velvera.commonutils.StringUtils;
import app.impression.CalrolinImpressionTracker;
import app.veltador.cells.DetailItem;

public final class ValidItemIdResolver implements CalrolinImpressionTracker.AdapterItemSource {

    public final VeltaDorAdapter items;

    public ValidItemIdResolver(VeltaDorAdapter VeltaDorAdapter) {
        items = VeltaDorAdapter;
    }

    @Override
    public String getItemId(int position) {
        Object item = getItemData(position);
        // A subbuzz (DetailItem) whose id fails isNotBlank yields null, the same test
        // SubbuzzImpressionTracker applies before adding an impression.
        if (item instanceof DetailItem && StringUtils.isNotBlank(((DetailItem) item).getId())) {
            return ((DetailItem) item).getId();
        }
        return null;
    }

    // returns null if no data is found at position
    @Override
    public Object getItemData(int position) {
        try {
            return items.getItem(position);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }
}
