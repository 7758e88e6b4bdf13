/*
 * Declares the single hook through which a download reports its result text and success.
 */
package bloomfilter;

public interface DealCallback {
    void onComplete(String result, boolean success);
}
