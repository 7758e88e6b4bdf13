/*
 * Receives four kinds of log records, each as a namespace string plus a second string.
 */
package app.logging;

public interface StringEventListener {
    void logEvent(String namespace, String params);

    void logAction(String namespace, String params);

    void logScreen(String namespace, String params);

    void logError(String namespace, String message);
}
