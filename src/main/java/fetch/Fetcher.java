/*
 * Contract for fetching data of type T: a cache key, a check that it applies, and fetch.
 */
package fetch;

import coil.size.Size;

public interface Fetcher<T> {
    String cacheKey(T data);

    boolean canFetch(T data);

    Object fetch(m.a_2 pool, Object data, Size size, o.i_2 option, q.b_2 continuation);
}
