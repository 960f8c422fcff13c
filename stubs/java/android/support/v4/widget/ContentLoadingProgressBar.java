/*
 * Stand-in for the support library's android.support.v4.widget.ContentLoadingProgressBar, written
 * from its callers: a platform ProgressBar with hide and show.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ContentLoadingProgressBar extends ProgressBar {
    public ContentLoadingProgressBar(Context context) {
        this(context, null);
    }

    public ContentLoadingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * Hides and shows at once, whereas the library delays show and keeps a shown bar up for a
     * minimum time.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }
}
