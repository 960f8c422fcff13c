/*
 * Stand-in for the support library's android.support.v7.widget.DefaultItemAnimator, written from
 * its callers: set on a RecyclerView; items change in place, without animation.
 */
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
