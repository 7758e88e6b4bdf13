package condition;

/** A condition of the messaging SDK's event filters, handed to a matcher factory. */
public interface FilterCondition {
}
