/*
 * Empty abstract base that ConsentMarker, DefaultMarker and OptOutMarker extend without adding
 * state.
 */
package app.marker;

public abstract class Marker {
}
