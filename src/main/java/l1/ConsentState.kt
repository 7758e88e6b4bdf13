package l1

import app.util2.ContactUtils
import java.util.Locale

object ConsentState {
    /** True where tracking waits for the user's consent: the European countries the launcher's consent gate holds for. */
    fun isRestricted(): Boolean = ContactUtils.isEuropeanCountry(Locale.getDefault().country)
}
