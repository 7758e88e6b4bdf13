/*
 * Marker subtype with no members, told apart only by its class.
 */
package app.marker;

public final class OptOutMarker extends Marker {
}
