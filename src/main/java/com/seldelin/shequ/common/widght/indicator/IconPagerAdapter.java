package com.seldelin.shequ.common.widght.indicator;

/**
 * Adapter for indicators that show an icon per page instead of a title.
 */
public interface IconPagerAdapter {
    /**
     * Get icon representing the page at {@code index} in the adapter.
     */
    int getIconResId(int index);

    // From PagerAdapter
    int getCount();
}
