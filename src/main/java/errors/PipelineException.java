/*
 * An unchecked exception that carries a message and the cause it wraps.
 */
package errors;

public class PipelineException extends RuntimeException {
    public PipelineException(
        final String message,
        final Throwable cause
    ) {
        super(message, cause);
    }
}
