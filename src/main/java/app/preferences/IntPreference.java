/*
 * Preference of type Integer that reads the stored int under key(), falling back to defaultValue()
 * taken as a Number.
 */
package app.preferences;

import android.content.Context;

public abstract class IntPreference extends BasePreference<Integer> {
    public IntPreference(Context context) {
        super(context);
    }

    public final Integer getPersistedValue() {
        return this.getPreferences().getInt(key(), ((Number) defaultValue()).intValue());
    }
}
