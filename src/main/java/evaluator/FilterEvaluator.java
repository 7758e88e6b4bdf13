package evaluator;

/** Evaluates the messaging SDK's event filters; handed to each matcher. */
public interface FilterEvaluator {
}
