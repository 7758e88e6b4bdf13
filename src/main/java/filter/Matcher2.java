/*
 * Contract for testing one data item, with an evaluator available during the check.
 */
package filter;

import evaluator.FilterEvaluator;

public interface Matcher2<R> {
    boolean matches(Object data, FilterEvaluator evaluator);
}
