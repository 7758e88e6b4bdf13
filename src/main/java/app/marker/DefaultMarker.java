/*
 * Marker subtype shared through one INSTANCE created at class load.
 */
package app.marker;

public final class DefaultMarker extends Marker {
    public static final DefaultMarker INSTANCE = new DefaultMarker();
}
