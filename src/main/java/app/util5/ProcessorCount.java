package app.util5;

/**
 * Caches the runtime's available processor count once, when the class is initialized.
 */
public final class ProcessorCount {
    public static final int processors = Runtime.getRuntime().availableProcessors();
}
