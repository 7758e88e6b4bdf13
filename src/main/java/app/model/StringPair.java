/*
 * Mutable holder for a name and a value string, both null until assigned.
 */
package app.model;

public final class StringPair {

    public String name;
    public String value;
}
