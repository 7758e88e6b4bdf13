/*
 * Contract for building a Matcher2 from a filter condition.
 */
package filter;

import condition.FilterCondition;

public interface MatcherFactory<R> {
    Matcher2<R> createFilter(FilterCondition cond);
}
