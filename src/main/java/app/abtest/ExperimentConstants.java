/*
 * Holds string constants for the abtest package, here only DEFAULT_KEY.
 */
package app.abtest;

public final class ExperimentConstants {

    public static final String DEFAULT_KEY = "a";
}
