/*
 * Holds four ordered component lists for an image loader: interceptors, mappers paired with a
 * Class, fetcher factories paired with a Class, and decoders. The registry keeps the lists it is
 * given. Builder starts from an existing registry by passing each of its lists through v_2.s0 into
 * its own ArrayList fields. It then appends further mappers or fetchers, each wrapped together
 * with its Class in an m_2.
 */
package app.imageloader;

import app.image2.ImageDecoder;
import intercept.Interceptor2;
import java.util.ArrayList;
import java.util.List;
import fetch.g;
import r.b_2;
import uo.m_2;
import vo.v_2;

public final class ComponentRegistry {
    public final List<Interceptor2> interceptors;
    public final List<m_2<b_2<?, ?>, Class<?>>> mappers;
    public final List<m_2<g<?>, Class<?>>> fetchers;
    public final List<ImageDecoder> decoders;

    public ComponentRegistry(List<? extends Interceptor2> interceptors, List<? extends m_2<? extends b_2<?, ?>, ? extends Class<?>>> mappers, List<? extends m_2<? extends g<?>, ? extends Class<?>>> fetchers, List<? extends ImageDecoder> decoders) {
        // The unchecked casts only widen the wildcard types, so the registry keeps the caller's
        // list objects themselves.
        this.interceptors = (List<Interceptor2>) interceptors;
        this.mappers = (List<m_2<b_2<?, ?>, Class<?>>>) mappers;
        this.fetchers = (List<m_2<g<?>, Class<?>>>) fetchers;
        this.decoders = (List<ImageDecoder>) decoders;
    }

    public final static class Builder {
        public final ArrayList interceptors;
        public final ArrayList mappers;
        public final ArrayList fetchers;
        public final ArrayList decoders;

        public Builder(final ComponentRegistry registry) {
            this.interceptors = v_2.s0(registry.interceptors);
            this.mappers = v_2.s0(registry.mappers);
            this.fetchers = v_2.s0(registry.fetchers);
            this.decoders = v_2.s0(registry.decoders);
        }

        /**
         * Appends to the end, so a fetcher added here comes after every fetcher taken from the
         * source registry.
         */
        public final void addFetcher(final g factory, final Class cls) {
            this.fetchers.add(new m_2(factory, cls));
        }

        /**
         * Appends to the end, so a mapper added here comes after every mapper taken from the
         * source registry.
         */
        public final void addMapper(final b_2 mapper, final Class cls) {
            this.mappers.add(new m_2(mapper, cls));
        }
    }
}
