/*
 * Stand-in for the support library's PagerAdapter under its shrunk name android.support.v4.view.p,
 * written from its callers.
 */
package android.support.v4.view;

public abstract class p extends PagerAdapter {
}
