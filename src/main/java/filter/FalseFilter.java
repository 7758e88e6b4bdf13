/*
 * A matcher that rejects every item; one shared instance is handed out by its factory whatever
 * condition is given.
 */
package filter;

import condition.FilterCondition;
import evaluator.FilterEvaluator;

public final class FalseFilter<R> implements Matcher2<R> {
    public static final FalseFilter<?> instance = new FalseFilter<>();

    @Override
    public final boolean matches(Object data, FilterEvaluator filterEvaluator) {
        return false;
    }

    public static final FalseFilter.FalseFilterFactory factory = new FalseFilter.FalseFilterFactory();

    public static final class FalseFilterFactory<R> implements MatcherFactory<R> {
        @Override
        public final Matcher2<R> createFilter(FilterCondition cond) {
            // The shared instance is cast to the requested type unchecked; matches never uses R,
            // so one instance serves every R.
            return (FalseFilter<R>) instance;
        }
    }
}
