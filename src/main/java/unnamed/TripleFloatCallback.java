/*
 * Receives three float values in one call, in first, second, third order.
 */
package unnamed;

public interface TripleFloatCallback {
    void onValues(float first, float second, float third);
}
