/*
 * Creative types an ad session can take, each printed by toString as its lowercase name.
 */
package app.util2;

public enum AdSessionContextType {

    HTML("html"),

    NATIVE("native"),

    JAVASCRIPT("javascript");

    public final String value;

    AdSessionContextType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
