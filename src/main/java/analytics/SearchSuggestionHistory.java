/*
 * Records recent search queries through the platform's SearchRecentSuggestions provider under a
 * fixed authority.
 */
package analytics;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.SearchRecentSuggestions;

import androidx.compose.runtime.internal.StabilityInferred;

@StabilityInferred(parameters = 1)
public final class SearchSuggestionHistory extends SearchRecentSuggestions
{

    public final int maxHistorySize;

    public SearchSuggestionHistory(Context context)
    {
        super(context, "com.velvera.android.data.SearchSuggester", 1);
        maxHistorySize = 5;
    }

    @Override
    public void truncateHistory(ContentResolver cr, int maxEntries)
    {
        // Ignores the caller's maxEntries and always trims the history to maxHistorySize, which is
        // five entries.
        super.truncateHistory(cr, maxHistorySize);
    }
}
