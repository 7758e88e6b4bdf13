// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package qd;

import java.util.HashMap;
import java.util.Map;

/** A product of an ecommerce hit; a(prefix) gives its parameters under prefix. */
public final class a_2 {
    public Map<String, String> a(String prefix) {
        return new HashMap<>();
    }
}
