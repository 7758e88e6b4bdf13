/*
 * Placeholder model with no native ad, so bindAd stores null and skips measurement.
 */
package app.ads;

public final class EmptyAdModel extends AdModel {
    protected EmptyAdModel() {
        super(null);
    }
}
