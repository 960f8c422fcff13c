/*
 * Stand-in for the support library's android.support.v4.util.Pair, written from its callers.
 */
package android.support.v4.util;

/**
 * Has no create, equals or hashCode, unlike the library Pair.
 */
public class Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
