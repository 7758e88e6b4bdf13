/*
 * Supplies a ReferrerUtils on demand through its one method, get.
 */
package app.imageloader;

public interface Provider {
    ReferrerUtils get();
}
