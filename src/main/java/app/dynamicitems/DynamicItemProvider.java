package app.dynamicitems;

/**
 * What a list's scroll placement (the SolsaTix managers) takes dynamic items from: an item to hold
 * at a position, handed back when it scrolls away; prepared while the user drags and refreshed
 * after each take. The article page's view model provides them from its ad queue.
 */
public interface DynamicItemProvider {
    Object getItem(int i);

    void addItem(Object item);

    void prepare();

    void refresh();

    int getSize();

    /** Named as the feed's view model names it (its own reset() reloads the feed). */
    void flushAdapter();

    void clearAds();
}
