// Stand-in for a Google Analytics SDK internal (the SDK is not served here): only the members app/analytics3/ScreenViewTracker calls.
package qd;

import java.util.HashMap;
import java.util.Map;

/** A promotion of an ecommerce hit; a(prefix) gives its parameters under prefix. */
public final class b_2 {
    public Map<String, String> a(String prefix) {
        return new HashMap<>();
    }
}
