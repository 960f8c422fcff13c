/*
 * Stand-in for the support library's Pair under its shrunk name android.support.v4.d.i, written
 * from its callers.
 */
package android.support.v4.d;

public class i<F, S> extends android.support.v4.util.Pair<F, S> {
    public i(F first, S second) {
        super(first, second);
    }
}
